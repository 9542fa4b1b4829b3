/*
 * Holds the taxon group that the details fragment displays and hands each new group to its
 * observers.
 */
package com.labs.merlinbirdid.soundid.playback.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon

class SoundIdItemDetailsViewModel : ViewModel() {

    private val _taxaGroup = MutableLiveData<SoundIdTaxaGroup>()
    val taxaGroup: LiveData<SoundIdTaxaGroup> = _taxaGroup

    /**
     * postValue works from any thread; if several are posted quickly, only the last one is
     * delivered.
     */
    fun setTaxaGroup(taxon: SoundIdTaxon, speciesCodeList: List<String>) {
        _taxaGroup.postValue(SoundIdTaxaGroup(taxon, speciesCodeList))
    }
}
