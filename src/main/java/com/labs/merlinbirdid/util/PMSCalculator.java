/*
 * Ranks installed birds for a place and month by a plumage matching score. For each plumage score
 * row of a bird, calculatePMS multiplies behavior, size, color and abundance-seasonality
 * sub-scores and keeps the best row with its plumage id. The user's behavior, size and color
 * choices come from the BirdIdDataManager singleton and are mapped onto the enums by list
 * position. getFilteredBirds drives this over frequency rows, drops birds scoring zero, sorts the
 * rest best first and caps the result at 20.
 */
package com.labs.merlinbirdid.util;

import android.content.Context;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.data.ScoreModel;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.model.BirdModelBuilder;
import com.labs.merlinbirdid.model.ImageTileItem;
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Purpose:
 * A set of methods to calculate Plumage Matching Score for each bird
 *
 * This is the Business logic implementation to solve:
 * Given birds installed on device, determine the top best matching birds based on:
 *    1. Location
 *    2. User selected behavior
 *    3. User selected Size
 *    4. User selected Color
 *
 */

@Deprecated
public class PMSCalculator {
    /**
     * Supplies the plumage score rows and the installed check; each calculator builds its own.
     */
    private final BirdDataProvider mBirdDataProvider;

    /**
     * Declaration order matters: getColors takes values()[index] from the position of the chosen
     * name in R.array.ColorList, so reordering these constants changes which score column a UI
     * color reads; intVal equals that position.
     */
    public enum Color {
        BLACK(0),
        GRAY(1),
        WHITE(2),
        BUFF_BROWN(3),
        RED_RUFOUS(4),
        YELLOW(5),
        OLIVE(6),
        BLUE(7),
        ORANGE(8);

        private int val;

        private Color(int val) {
            this.val = val;
        }

        public int intVal() {
            return val;
        }
    }

    /**
     * getBehavior indexes values() with the user's selection position, so this order must follow
     * the behavior choice list.
     */
    public enum Behavior {
        FEEDER(0),
        SWIMMING_WADING(1),
        GROUND(2),
        TREES_BUSHES(3),
        FENCE_WIRE(4),
        SOAR_FLY(5);

        private int val;

        private Behavior(int val) {
            this.val = val;
        }
        public int intVal() {
            return val;
        }
    }

    /**
     * getSize shifts the selection by one, so selection 0 becomes SIZE1; SIZE0 and SIZE8 have no
     * column in calculateSMS and score 0.
     */
    public enum Size {
        SIZE0(0), SIZE1(1), SIZE2(2), SIZE3(3), SIZE4(4), SIZE5(5), SIZE6(6), SIZE7(7), SIZE8(8);

        private int val;

        private Size(int val) {
            this.val = val;
        }
        public int intVal() {
            return val;
        }
    }

    /**
     * Keys of the map built by calculatePMS and read back by getFilteredBirds; the score is stored
     * via Float.toString and the id via FileUtil.descIdFormatter.
     */
    public static final String HIGH_PMS_VALUE = "highest_pms";
    public static final String HIGH_DESC_ID = "highest_desc_id";

    public PMSCalculator() {

        mBirdDataProvider = new BirdDataProvider();

    }

    /**
     * @return behavior matching score in the range 0..1
     */
    public float calculateBMS(ScoreModel score, Behavior behavior) {
        // A missing score row, or no behavior chosen, counts as no match.
        if (score == null || behavior == null) {
            return 0;
        }
        int val = 0;
        switch (behavior) {
            case FEEDER:
                val = score.getFeeder();
                break;
            case SWIMMING_WADING:
                val = score.getWater();
                break;
            case GROUND:
                val = score.getGround();
                break;
            case TREES_BUSHES:
                val = score.getTree();
                break;
            case FENCE_WIRE:
                val = score.getFence();
                break;
            case SOAR_FLY:
                val = score.getFlying();
                break;
            default:
                return 0f;
        }
        // The stored value is a percentage, so a feeder value of 80 yields 0.8.
        return val / 100.0f;
    }

    /**
     *
     * @param s
     * @param colorNames : a List of color names, based on user UI selection
     * @return cms color matching score based on provided color names
     */
    public float calculateCMS(ScoreModel s, List<Color> colorNames) {
        // Multiplies the percentage scores of all chosen colors, then multiplies the product by a
        // factor that rises with the number of colors and clamps to 0..1; e.g. colors scoring 60
        // and 70 give 0.42 × 1.25 = 0.525, three colors at 50 give 0.125 × 1.95 ≈ 0.244.
        float cms = 0f;
        float cmScoreProduct = 1f;
        float scale = 0f;
        float scaleBase = 1f;

        if (s != null) {
            for (Color color : colorNames) {
                // Once a chosen color scores 0 the product stays 0, so the remaining colors are
                // skipped and cms ends 0.
                if (cmScoreProduct == 0f)
                    break;
                switch (color) {
                    case BLACK:
                        cmScoreProduct = cmScoreProduct * (s.getBlack()/100.0f);
                        break;
                    case GRAY:
                        cmScoreProduct = cmScoreProduct * (s.getGray()/100.0f);
                        break;
                    case WHITE:
                        cmScoreProduct = cmScoreProduct * (s.getWhite()/100.0f);
                        break;
                    case BUFF_BROWN:
                        cmScoreProduct = cmScoreProduct * (s.getBrown()/100.0f);
                        break;
                    case RED_RUFOUS:
                        cmScoreProduct = cmScoreProduct * (s.getRed()/100.0f);
                        break;
                    case YELLOW:
                        cmScoreProduct = cmScoreProduct * (s.getYellow()/100.0f);
                        break;
                    case OLIVE:
                        cmScoreProduct = cmScoreProduct * (s.getGreen()/100.0f);
                        break;
                    case BLUE:
                        cmScoreProduct = cmScoreProduct * (s.getBlue()/100.0f);
                        break;
                    case ORANGE:
                        cmScoreProduct = cmScoreProduct * (s.getOrange()/100.0f);
                        break;
                    default:
                        break;
                }
            }
        }

        // An empty color list keeps the product at 1 and the factor at 1, so choosing no colors
        // gives a full score of 1; one color also uses factor 1.
        if (cmScoreProduct != 0f) {
            int userColorSize = colorNames.size();
            switch(userColorSize) {
                case 2:
                    scaleBase = 1.25f;
                    break;
                case 3:
                    scaleBase = 1.95f;
                    break;
                case 4:
                    scaleBase = 3.85f;
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    scaleBase = 7.7f;
                    break;
                default:
                    scaleBase = 1f;
                    break;

            }
        }
        scale = scaleBase * cmScoreProduct;
        // Large products are capped, e.g. four colors at 90 give 0.6561 × 3.85 ≈ 2.53, which
        // becomes 1.
        if (scale > 1) {
            cms = 1.0f;
        } else if (scale <= 0.0) {
            cms = 0;
        } else {
            cms = scale;
        }
        return cms;
    }

    /**
     * @return size matching score in the range 0..1
     */
    public float calculateSMS(ScoreModel s, Size size) {
        if (s == null || size == null) {
            return 0;
        }
        int val = 0;
        // A size value of 45 yields 0.45.
        switch (size) {
            case SIZE1:
                val = s.getSize1();
                break;
            case SIZE2:
                val = s.getSize2();
                break;
            case SIZE3:
                val = s.getSize3();
                break;
            case SIZE4:
                val = s.getSize4();
                break;
            case SIZE5:
                val = s.getSize5();
                break;
            case SIZE6:
                val = s.getSize6();
                break;
            case SIZE7:
                val = s.getSize7();
                break;
            // SIZE0 and SIZE8 reach this branch and score 0.
            default:
                return 0f;
        }
        return val / 100.0f;
    }

    // AMS = (50+0.5*Abndnc)*Seas/100.0

    public float calculateAMS(ScoreModel s, int userSelectedMonth, float abundance) {
        // s must be non-null because its months are read directly. With abundance 40 and an
        // in-season month this gives (20 + 50) × 1 / 100 = 0.7. Any out-of-season month gives 0,
        // which makes the whole PMS 0.
        return (0.5f * abundance + 50f)  * calculateSeasonality(s.getMonthStart(), s.getMonthEnd(), userSelectedMonth) / 100f;
    }

    /**
     * Load behavior, size, colors for a given bird based on user selections
     *
     * abundance: bird frequency, bird abundance across world / US state user selected
     * @param bird a bird object
     * @param context application context
     * @param userSelectedMonth user-selected month, 1-12
     * @param abundance bird frequency value
     * @return hashMap for max pms value and its corresponding desc id
     */
    public HashMap<String, String> calculatePMS(Bird bird, Context context, int userSelectedMonth, float abundance) {
        // bird must be non-null. Every score row is tried, and the result is the best product with
        // its plumage id, both as strings.
        Timber.d("calculatePMS(): bird = %s", bird.getSpeciesCode());
        // A null list is treated as empty in the loop, which leaves the score at 0 and the id at
        // 0.
        List<ScoreModel> scores = mBirdDataProvider.getBirdPlumageScores(bird.getSpeciesCode());
        if (scores != null) {
            Timber.d("calculatePMS(): scores.size = %d", scores.size());
        }
        // The user's choices are read once per bird rather than once per row; getColors also
        // rereads the string array on each call.
        Behavior behavior = getBehavior();
        Size size = getSize();
        HashMap<String, String> highestPMSMap = new HashMap<>();
        float bms, sms, cms, ams;
        List<Color> hashedColors = getColors(context);
        // set default matching score to zero
        float pms = 0;
        float highestPMS = 0;
        int highestDescId = 0;
        for (ScoreModel score : scores != null ? scores : Collections.<ScoreModel>emptyList()) {
            bms = calculateBMS(score, behavior);
            if (scores != null) {
                Timber.d("calculatePMS(): bms = %f", bms);
            }
            sms = calculateSMS(score, size);
            if (scores != null) {
                Timber.d("calculatePMS(): sms = %f", sms);
            }
            cms = calculateCMS(score, hashedColors);
            if (scores != null) {
                Timber.d("calculatePMS(): cms = %f", cms);
            }
            ams = calculateAMS(score, userSelectedMonth, abundance);
            if (scores != null) {
                Timber.d("calculatePMS(): ams = %f", ams);
            }
            // Any zero sub-score zeroes the row, e.g. a behavior the bird never shows.
            pms = bms * sms * cms * ams;
            // The strict comparison keeps the first row on ties and leaves the id at 0 when every
            // row scores 0.
            if (pms > highestPMS) {
                highestPMS = pms;
                highestDescId = score.getPlumageId();
            }
        }
        highestPMSMap.put(HIGH_PMS_VALUE, Float.toString(highestPMS));
        highestPMSMap.put(HIGH_DESC_ID, FileUtil.descIdFormatter(highestDescId));
        Timber.d("Max PMS string value: %f", highestPMS);
        Timber.d("desc id formatted: %s", FileUtil.descIdFormatter(highestDescId));
        Timber.d("highestPMSMap size outside for loop: %d", highestPMSMap.size());
        return highestPMSMap;
    }

    /**
     * Get colors from user choice
     */
    private List<Color> getColors(Context context) {
        // load colors by user selected indices
        Set<String> hashedColorSet = BirdIdDataManager.getInstance().getColors();
        // The position of each chosen name in this resource list selects the Color constant.
        List<String> colorNamesList = Arrays.asList(context.getResources().getStringArray(R.array.ColorList));
        List<Color> hashedColorsList = new ArrayList<>();
        if (hashedColorSet != null) {
            // Set order is not defined, but the color product does not depend on order.
            for (String colorName : hashedColorSet) {
                int index = colorNamesList.indexOf(colorName);
                if (index < Color.values().length) {
                    hashedColorsList.add(Color.values()[index]);
                }
            }
        }
        return hashedColorsList;

    }
    /**
     * Get size from user choice
     */
    private Size getSize() {
        Size size = null;
        // A selection of -1 or beyond the list leaves size null, so SMS is 0 and every bird scores
        // 0.
        int index = BirdIdDataManager.getInstance().getSize();
        // we treat the first row as size 0, which is a default row meaning anything
        if(index > -1 && index < Size.values().length) {
            // The shift skips the default row, e.g. selection 6 maps to SIZE7.
            size = Size.values()[index + 1];
        }
        return size;
    }

    /**
     * Get behavior from user choice
     */
    private Behavior getBehavior() {
        Behavior behavior = null;
        int index = BirdIdDataManager.getInstance().getBehavior();
        // An out-of-range selection leaves behavior null, which also zeroes every score.
        if (index > -1 && index < Behavior.values().length) {
            behavior = Behavior.values()[index];
        }
        return behavior;
    }

    /**
     * Return the quarter-month index of the year that the given date falls in
     */
    private double getQuarterMonthOfTheWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int days = cal.get(Calendar.DAY_OF_YEAR);

        // with 48 quarter months per year, a quarter month is 365 / 48 = 7.6042 days
        double week = days / 7.60416666666666666;
        double nthWeek = Math.floor(week);  // map from double to integer
        return nthWeek;

    }

    /**
     * Date.getMonth counts from 0, so March gives 2 and returns 3; a null date returns -1.
     */
    private int getUserSelectedMonth(Date date) {
        Integer month = null;  // getMonth() returns values from 0 ~ 11
        if (date != null) {
            month = date.getMonth() + 1;
        }
        return (month != null) ? month : -1;
    }

    public ArrayList<Bird> getFilteredBirds(List<FrequencyModel> freqModels, Context context, Date userSelectedDate) {
        // Builds a Bird for each installed species in the frequency rows and scores it for the
        // chosen month using that row's frequency as abundance. It keeps birds with a positive
        // score, sorts them best first and returns at most 20.
        ArrayList<Bird> filteredIconTileItems = new ArrayList<>();
        if (freqModels != null) {
            BirdModelBuilder builder = new BirdModelBuilder();
            for (FrequencyModel freqModel : freqModels) {
                // Null rows and species not installed on the device are skipped before any
                // scoring.
                if (freqModel != null && mBirdDataProvider.isBirdInstalled(freqModel.getSpeciesCode())) {
                    Bird b = new Bird(builder.createBird(freqModel.getSpeciesCode()));
                    HashMap<String, String> pmsMap = calculatePMS(b, context, getUserSelectedMonth(userSelectedDate), freqModel.getFrequencyValue());
                    Timber.d("PMSMap high pms string: %s", pmsMap.get(HIGH_PMS_VALUE));
                    Timber.d("PMSMap high desc ID: %s", pmsMap.get(HIGH_DESC_ID));
                    // The score comes back as a string from the map and is parsed here.
                    float pmsValue = Float.valueOf(pmsMap.get(HIGH_PMS_VALUE));
                    Timber.d("pmsValue = %f", pmsValue);
                    if (pmsValue > 0.0f) {
                        // Image tiles are loaded only for birds that are kept.
                        ArrayList<ImageTileItem> imageTileItems = FileUtil.getImageTileItems(b, context);
                        b.setImageTileItems(imageTileItems);
                        b.setAbundance(freqModel.getFrequencyValue());
                        b.setPlumageMatchingScore(pmsValue);
                        // The start tile is chosen from the tiles using the best row's plumage id.
                        b.setStartIndex(FileUtil.getHighestValue(imageTileItems, pmsMap.get(HIGH_DESC_ID)));
                        filteredIconTileItems.add(b);
                    }
                }
            }
            // sort filtered items by PMS before returning to sample size of 20, if needed
            Collections.sort(filteredIconTileItems, new PMSComparator());
        }

        // The first 20 are copied into a new list so the result does not share the sorted list's
        // storage; 20 or fewer are returned as is.
        return  (filteredIconTileItems.size() > 20) ?
                new ArrayList<>(filteredIconTileItems.subList(0, 20)) : filteredIconTileItems;
    }

    /**
     * Returns 1 when the month lies in the bird's season and 0 otherwise, both ends inclusive.
     */
    private float calculateSeasonality(int monthStart, int monthEnd, int userSelectedMonth) {
        float seasonality = 0.0f;

        // Normal range, e.g. start 4 and end 9: month 6 or 9 gives 1, month 10 gives 0.
        if (monthStart < monthEnd) {
            if (userSelectedMonth > monthStart && userSelectedMonth < monthEnd) {
                seasonality = 1.0f;
            } else if (userSelectedMonth == monthStart || userSelectedMonth == monthEnd) {
                seasonality = 1.0f;
            } // else, seasonality remains 0.0f
        } else {
            // Here the season wraps the year end, e.g. start 11 and end 2: month 1 gives 1, month
            // 6 gives 0. When start equals end, no month passes this test, so every month gives 1.
            if (userSelectedMonth < monthStart && userSelectedMonth > monthEnd) {
                // matches case 2, then zero
                // else, seasonality remains 0.0f
            } else  {
                seasonality = 1.0f;

            }
        }

        return seasonality;
    }
    /**
     * Orders by score, highest first; equal scores return 0, and Collections.sort is stable, so
     * ties keep their frequency-row order.
     */
    public class PMSComparator implements Comparator<Bird> {

        @Override
        public int compare(Bird b1, Bird b2) {
          if (b1.getPlumageMatchingScore() < b2.getPlumageMatchingScore()) {
              return 1;
          } else if (b1.getPlumageMatchingScore() > b2.getPlumageMatchingScore()) {
              return -1;
          } else {
              return 0;
          }
        }
    }

}
