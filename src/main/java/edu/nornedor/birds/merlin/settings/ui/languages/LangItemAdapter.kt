/*
 * Shows a list of LanguageItem values as radio buttons in a RecyclerView, one row per item, and
 * reports taps through onClick. Each row is inflated from lang_pref_item and gets its label, tag
 * and checked state from the bound item. The adapter keeps no selection of its own, so a new
 * choice appears only after the caller supplies updated items and rebinds.
 */
package edu.nornedor.birds.merlin.settings.ui.languages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.labs.merlinbirdid.app.R

class LangItemAdapter(val languages: List<LanguageItem>,
                      val onClick : (LanguageItem) -> Unit)
    : RecyclerView.Adapter<LangItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.lang_pref_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position >= 0 && position < languages.size) {
            val langItem = languages[position]
            holder.radio.run {
                text = langItem.displayName
                tag = langItem.locale
                isChecked = langItem.isSelected

                // The listener is replaced on every bind, so a recycled row reports the item it
                // currently shows.
                setOnClickListener {
                    onClick.invoke(langItem)
                }
            }
        }
    }

    override fun getItemCount(): Int = languages.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radio = itemView.findViewById<MaterialRadioButton>(R.id.radio)!!
    }
}
