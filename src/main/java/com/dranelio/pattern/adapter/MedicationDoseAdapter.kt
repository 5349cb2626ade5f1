/*
 * Lists medication doses. Each row is told whether the dose's rxcui is in the checked set.
 * Assigning either property rebinds every row.
 */
package com.dranelio.pattern.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranelio.pattern.databinding.ItemMedicationBinding
import com.dranelio.pattern.model.medication.MedicationDose

class MedicationDoseAdapter : RecyclerView.Adapter<MedicationViewHolder>() {

    var doses: List<MedicationDose> = emptyList()
        set(value) {
            // The given list is stored as is, without a copy.
            field = value
            notifyDataSetChanged()
        }

    /**
     * While this is null, every row receives null instead of true or false, so it can be told
     * apart from an empty set.
     */
    var checked: Set<String>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = doses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicationViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemMedicationBinding.inflate(inflater, parent, false)
        return MedicationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MedicationViewHolder, position: Int) {
        val dose = doses[position]
        holder.bind(dose, checked?.contains(dose.rxcui))
    }
}
