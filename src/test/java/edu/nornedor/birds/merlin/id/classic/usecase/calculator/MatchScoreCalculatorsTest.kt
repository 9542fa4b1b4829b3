/*
 * Checks four match-score calculators against one shared ScoreModel fixture. Each test passes a
 * user's choice to a calculator's calculate and compares its value to within 0.0001. The fixture's
 * columns are percentages, so most expected scores are a column divided by 100. The colour test
 * also checks a scale that depends on how many colours are chosen, and the abundance test checks
 * month windows, including one that wraps past December.
 */
package edu.nornedor.birds.merlin.id.classic.usecase.calculator

import com.labs.merlinbirdid.core.data.ScoreModel
import edu.nornedor.birds.merlin.id.classic.data.BirdBehavior
import edu.nornedor.birds.merlin.id.classic.data.BirdColor
import edu.nornedor.birds.merlin.id.classic.data.BirdSize
import org.junit.Assert.assertEquals
import org.junit.Test

class MatchScoreCalculatorsTest {

    // A robin-like plumage: gray, buff/brown and red; size 4; on the ground and in trees; March to October.
    private val plumage = ScoreModel().apply {
        speciesCode = "amerob"
        gray = 80
        brown = 60
        red = 90
        size4 = 100
        size3 = 20
        ground = 90
        tree = 70
        monthStart = 3
        monthEnd = 10
    }

    @Test
    fun sizeScoreIsTheSizeColumnOverHundred() {
        assertEquals(1f, SizeMatchScoreCalculator.calculate(plumage, BirdSize.Size4).value, 0.0001f)
        // size3 = 20 gives 20 / 100 = 0.2.
        assertEquals(0.2f, SizeMatchScoreCalculator.calculate(plumage, BirdSize.Size3).value, 0.0001f)
        assertEquals(0f, SizeMatchScoreCalculator.calculate(plumage, BirdSize.Size7).value, 0.0001f)
    }

    @Test
    fun colorScoresMultiplyAndAreScaledByTheNumberOfColors() {
        // One colour gets no extra scale: red 90 gives 0.9.
        assertEquals(0.9f, ColorMatchScoreCalculator.calculate(plumage, setOf(BirdColor.RedRufous)).value, 0.0001f)
        // 0.8 * 0.6 * 1.25
        assertEquals(0.6f, ColorMatchScoreCalculator.calculate(plumage, setOf(BirdColor.Gray, BirdColor.BuffBrown)).value, 0.0001f)
        // 0.8 * 0.6 * 0.9 * 1.95 = 0.8424
        assertEquals(0.8424f, ColorMatchScoreCalculator.calculate(plumage, setOf(BirdColor.Gray, BirdColor.BuffBrown, BirdColor.RedRufous)).value, 0.0001f)
        // A colour the plumage lacks zeroes the score.
        assertEquals(0f, ColorMatchScoreCalculator.calculate(plumage, setOf(BirdColor.Gray, BirdColor.Blue)).value, 0.0001f)
        // No colour chosen matches everything.
        assertEquals(1f, ColorMatchScoreCalculator.calculate(plumage, emptySet()).value, 0.0001f)
    }

    @Test
    fun behaviorScoreIsTheBehaviorColumnOverHundred() {
        // ground = 90 gives 0.9.
        assertEquals(0.9f, BehaviorMatchScoreCalculator.calculate(plumage, BirdBehavior.OnTheGround).value, 0.0001f)
        assertEquals(0f, BehaviorMatchScoreCalculator.calculate(plumage, BirdBehavior.SwimmingOrWading).value, 0.0001f)
    }

    @Test
    fun abundanceScoreCountsOnlyInSeason() {
        // (0.5 * 40 + 50) / 100 in season
        assertEquals(0.7f, AbundanceMatchScoreCalculator.calculate(plumage, 5, 40f).value, 0.0001f)
        // monthEnd itself counts as in season, so October scores the same as May, while December,
        // outside 3..10, scores 0.
        assertEquals(0.7f, AbundanceMatchScoreCalculator.calculate(plumage, 10, 40f).value, 0.0001f)
        assertEquals(0f, AbundanceMatchScoreCalculator.calculate(plumage, 12, 40f).value, 0.0001f)

        // A season over the new year (November to February).
        val winter = ScoreModel().apply { monthStart = 11; monthEnd = 2 }
        // With abundance 0 the in-season score is 50 / 100 = 0.5. January lies in the 11..2 window
        // and June does not.
        assertEquals(0.5f, AbundanceMatchScoreCalculator.calculate(winter, 1, 0f).value, 0.0001f)
        assertEquals(0f, AbundanceMatchScoreCalculator.calculate(winter, 6, 0f).value, 0.0001f)
    }
}
