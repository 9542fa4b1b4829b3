package com.labs.merlinbirdid.frequency;

public class FrequencyUtil {
    public static boolean isRare(float abundance) {
        int abundance_bin = (int) Math.floor(abundance);
        // Bins come from getAbundanceBin: 0 (rare), 22.2 or 33.3 (uncommon, floored to 22 or 33),
        // then 44.4 up to 100.
        return abundance_bin < 22;
    }

    public static boolean isUncommon(float abundance) {
        int abundance_bin = (int) Math.floor(abundance);
        return abundance_bin == 22 || abundance_bin == 33;
    }

    /**
     * Converts a bird's frequency into a weekly abundance bin.
     *
     * @param frequency frequency of occurrence by which we will determine what common bin we land
     *     into
     * @return frequency bin
     */
    public static float getAbundanceBin(float frequency) {
        // clamp the frequency to the range [1.01, 100]
        float smoothed_frequency;
        if (frequency > 100) {
            smoothed_frequency = 100;
        } else if (frequency < 1.01f) {
            smoothed_frequency = 1.01f;
        } else {
            smoothed_frequency = frequency;
        }

        // The clamp keeps log10 non-negative, so index runs 1..9. Examples: 100 -> 2*4.29=8.58 ->
        // 9 -> 100; 10 -> 4.29 -> 5 -> 55.6; 1.01 -> 0.0185 -> 1 -> 0.
        int index = (int) Math.ceil((float) (Math.log10(smoothed_frequency) * 4.29));

        if (index == 0 || index == 1) {
            return 0;
        }
        return index / 9f * 100f;
    }

    public static int getBarchartBin(float frequency) {
        if (frequency >= 60) {
            return 9; // vHigh
        } else if (frequency >= 40 && frequency < 60) {
            return 8; // high
        } else if (frequency >= 30 && frequency < 40) {
            return 7; // high
        } else if (frequency >= 20 && frequency < 30) {
            return 6; // med
        } else if (frequency >= 10 && frequency < 20) {
            return 5; // med
        } else if (frequency >= 5 && frequency < 10) {
            return 4; // low
        } else if (frequency >= 1 && frequency < 5) {
            return 3; // low
        } else if (frequency >= 0.3 && frequency < 1) {
            return 2; // vLow
        } else if (frequency > 0 && frequency < 0.3) {
            return 1; // vLow
        }
        // Zero, negative and NaN frequencies all land here.
        return 0;
    }
}
