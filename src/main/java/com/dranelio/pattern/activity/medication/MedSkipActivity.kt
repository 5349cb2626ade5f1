package com.dranelio.pattern.activity.medication

import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryStepState.Action
import com.dranelio.pattern.activity.medication.MultipleMedicationEntryStepState.Result
import com.dranelio.pattern.adapter.SimpleListAdapter
import com.dranelio.pattern.databinding.ActivityMedSkipBinding
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.model.measurement.data.MedSkipReason

/**
 * Asks why a dose was skipped, or, when the progress has a single skip reason, why all the
 * remaining doses were skipped.
 */
class MedSkipActivity : MultipleMedicationEntryStepActivity() {

    private lateinit var binding: ActivityMedSkipBinding

    private val reasonAdapter = SimpleListAdapter()

    private var selectedReason: MedSkipReason? = null

    override fun setUpContent() {
        binding = ActivityMedSkipBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (progress.singleSkipReason) {
            binding.doseHeader.root.visibility = View.GONE
            binding.doseSkipTitle.setText(R.string.indicate_skip_reason_all)
        } else {
            bindDoseHeader(binding.doseHeader, dose, state.currentIndex, progress.doses.size)
            binding.doseSkipTitle.setText(R.string.indicate_skip_reason_one)
        }

        binding.skipReasonList.layoutManager = LinearLayoutManager(this)
        binding.skipReasonList.adapter = reasonAdapter
        RecyclerViewItemClickSupport.addTo(binding.skipReasonList).setOnItemClickListener { _, position, _ ->
            // adjust for the header
            MedSkipReason.values().getOrNull(position - 1)?.let { selectReason(it) }
        }
        binding.otherReasonField.doAfterTextChanged { refresh() }
        binding.nextBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = next()
        })

        refresh()
    }

    private fun selectReason(reason: MedSkipReason) {
        selectedReason = reason
        refresh()
    }

    private fun refresh() {
        reasonAdapter.items = MedSkipReason.values().map {
            SimpleListAdapter.Item(null, getString(it.userFacingString), null, checked = it == selectedReason, tag = it)
        }
        binding.otherReasonContainer.visibility = if (selectedReason == MedSkipReason.other) View.VISIBLE else View.GONE
        binding.nextBtn.isEnabled = selectedReason != null
    }

    private fun next() {
        val reason = selectedReason ?: return
        val otherReason = binding.otherReasonField.text?.toString()
            ?.takeIf { reason == MedSkipReason.other && it.isNotBlank() }
        val result = Result(Action.SkippedIt, reason, otherReason)
        // A single skip reason answers every dose from this one on.
        record(List(if (progress.singleSkipReason) progress.doses.size - state.currentIndex else 1) { result })
    }
}
