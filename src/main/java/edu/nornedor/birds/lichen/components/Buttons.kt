/*
 * Renders a Material 3 single-choice segmented row from a list of labels, marking the button at
 * selectedIndex as selected and reporting taps by their index. It holds no state of its own, so
 * the highlight moves only when the caller updates selectedIndex after onClick fires.
 */
package edu.nornedor.birds.lichen.components

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import edu.nornedor.birds.lichen.theme.LichenTheme

@Composable
fun SingleChoiceSegmentedButton(
    options: List<String>,
    selectedIndex: Int,
    onClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    SingleChoiceSegmentedButtonRow(
        modifier = modifier
    ) {
        options.forEachIndexed { index, label ->
            val shape = SegmentedButtonDefaults.itemShape(
                index = index,
                count = options.size
            )
            // A selectedIndex outside 0 until options.size, such as -1, leaves every button
            // unselected.
            val selected = index == selectedIndex
            // Only the container and border colors come from the theme; active and inactive
            // borders share one color.
            val colors = SegmentedButtonDefaults.colors().copy(
                activeContainerColor = LichenTheme.colors.baseColorSecondaryDefault,
                activeBorderColor = LichenTheme.colors.interactiveSecondaryOutlineDefault,
                inactiveBorderColor = LichenTheme.colors.interactiveSecondaryOutlineDefault
            )
            SegmentedButton(
                selected = selected,
                onClick = { onClick(index) },
                shape = shape,
                colors = colors,
                icon = {},
                label = { LabelSmall(text = label) }
            )
        }
    }
}
