/*
 * Sort orders for the sound library, each paired with an integer code from 1 to 6 that fromValue
 * maps back to the option.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.data

sealed class SortOption(val value: Int) {
    object FileNameAsc: SortOption(1)
    object FileNameDesc: SortOption(2)
    object DateRecordedAsc: SortOption(3)
    object DateRecordedDesc: SortOption(4)
    object RecordingLengthAsc: SortOption(5)
    object RecordingLengthDesc: SortOption(6)

    companion object {
        /**
         * Any code outside 1–6, such as 0 or 7, falls back to FileNameAsc instead of throwing.
         */
        fun fromValue(value: Int): SortOption {
            return when(value) {
                1 -> FileNameAsc
                2 -> FileNameDesc
                3 -> DateRecordedAsc
                4 -> DateRecordedDesc
                5 -> RecordingLengthAsc
                6 -> RecordingLengthDesc
                else -> FileNameAsc
            }
        }
    }
}
