/*
 * Shows one section of Bluetooth devices found by a scan, followed by a single trailing scanning
 * row, under a header that shows the instructions text. The device list is kept sorted by signal
 * strength. Replacing the whole list or adding one device re-sorts the backing list and refreshes
 * the whole view. Positions below the device count are device rows, and the position just past
 * them is the scanning row. getItemCount, getItemViewType and onBindItemViewHolder all rely on
 * this same split.
 */
package com.dranelio.pattern.adapter.more

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.SimpleSectionedAdapter
import com.dranelio.pattern.databinding.ItemConnectedDeviceBinding
import com.dranelio.pattern.databinding.ItemScanningBinding
import com.dranelio.pattern.model.BluetoothDevice

import java.text.NumberFormat
import java.util.Comparator

class ScannedDevicesAdapter : SimpleSectionedAdapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type ids returned by getItemViewType and matched in onCreateItemViewHolder; any
         * other value throws there.
         */
        private const val DEVICE_TYPE = 0
        private const val SCANNING_TYPE = 1
        
        /**
         * Orders by descending signal strength with ties broken by address. Devices without a
         * signal come after those with one and are ordered by address, so they still get a
         * stable place.
         */
        private val NEARBY_DEVICE_COMPARATOR = Comparator { lhs: BluetoothDevice, rhs: BluetoothDevice ->
            val lhsSignal = lhs.status.signalStrength
            val rhsSignal = rhs.status.signalStrength
            if (lhsSignal == null || rhsSignal == null) {
                // When only one side has a signal, a null left side returns 1, which places the
                // device without a signal after the one that has it.
                if (lhsSignal == null && rhsSignal == null) lhs.address.compareTo(rhs.address)
                else if (lhsSignal == null) 1 else -1
            } else {
                // reverse comparison so strongest signal comes first
                var difference = lhsSignal.compareTo(rhsSignal)
                // Example: signals 0.8 and 0.5 compare to a positive value, and negating it makes
                // it negative, so the 0.8 device sorts first; equal signals fall back to address
                // order.
                difference = if (difference == 0) lhs.address.compareTo(rhs.address) else difference * -1
                difference
            }
        }
    }

    private val sectionCount = 1
    var instructions: String = ""
        set(value) {
            field = value
            // NOMERGE: Can we just notify the instruction item instead?
            notifyDataSetChanged()
        }

    /**
     * Backing list that is always sorted with NEARBY_DEVICE_COMPARATOR; only the devices setter
     * and addDevice change it.
     */
    private var innerDevices: MutableList<BluetoothDevice> = mutableListOf()
    /**
     * Each read returns a new copy, so callers cannot reorder the backing list; binding and
     * counting read it several times, and each read copies it.
     */
    var devices: List<BluetoothDevice>
        get() = innerDevices.toList()
        set(value) {
            innerDevices = value.sortedWith(NEARBY_DEVICE_COMPARATOR).toMutableList()
            notifyDataSetChanged()
        }

    override fun getSectionCount(): Int {
        return sectionCount
    }

    fun addDevice(device: BluetoothDevice) {
        // Matches by BluetoothDevice equality, so a newer report for a known device replaces the
        // old entry instead of adding a duplicate.
        val existingIndex = innerDevices.indexOf(device)
        if (existingIndex != -1) {
            // Replace old instance with this new instance
            innerDevices[existingIndex] = device
        } else {
            innerDevices.add(device)
        }
        // Re-sorted after every add, because a replaced device may have a different signal
        // strength.
        innerDevices.sortWith(NEARBY_DEVICE_COMPARATOR)
        notifyDataSetChanged()
    }

    fun getDeviceAtAbsolutePosition(absolutePosition: Int): BluetoothDevice? {
        val sectionPos = findSectionPosition(absolutePosition)
        if (sectionPos == null) {
            return null
        } else {
            // The second component is the position inside the section; the scanning row sits at
            // index devices.size, so getOrNull returns null for it.
            return devices.getOrNull(sectionPos.second)
        }
    }

    override fun getSectionTitle(context: Context, section: Int): CharSequence {
        return instructions
    }

    override fun getSectionFooterTitle(context: Context, section: Int): CharSequence {
        return ""
    }

    override fun getItemCount(section: Int): Int {
        // We always need a scanning item at the end
        return devices.size + 1
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DEVICE_TYPE -> {
                val binding = ItemConnectedDeviceBinding.inflate(inflater, parent, false)
                DeviceViewHolder(binding)
            }
            SCANNING_TYPE -> {
                val binding = ItemScanningBinding.inflate(inflater, parent, false)
                ScanningViewHolder(binding)
            }
            else -> {
                throw IllegalStateException("Unknown view type: $viewType")
            }
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, section: Int, position: Int) {
        // The scanning row needs no data; the cast matches the holder because getItemViewType uses
        // the same devices.size boundary.
        if (position < devices.size) {
            val deviceViewHolder = holder as DeviceViewHolder
            deviceViewHolder.bind(devices[position])
        }
    }

    override fun onBindHeaderViewHolder(holder: SimpleSectionedAdapter.HeaderViewHolder, section: Int) {
        super.onBindHeaderViewHolder(holder, section)
        // Turns off all caps so the instructions keep their own casing.
        holder.binding.headerTitle.isAllCaps = false
    }

    override fun getItemViewType(section: Int, position: Int): Int {
        return if (position < devices.size) DEVICE_TYPE else SCANNING_TYPE
    }

    private class ScanningViewHolder(binding: ItemScanningBinding) :
        RecyclerView.ViewHolder(binding.root)

    private class DeviceViewHolder(private val binding: ItemConnectedDeviceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(device: BluetoothDevice) {
            val context = itemView.context
            with(binding) {
                deviceName.text = device.displayName.resolve(context)
                deviceServiceName.text = device.serviceDescription.resolve(context)
                device.status.signalStrength?.let {
                    val percentage =
                        NumberFormat.getPercentInstance().format(it)
                    deviceServiceName.text =
                        context.getString(
                            R.string.bluetooth_device_name_and_signal,
                            device.serviceDescription.resolve(context),
                            percentage
                        )
                }

                // Set visible on every bind, so a recycled view always shows the device's local
                // icon.
                localDeviceIcon.visibility = View.VISIBLE
                localDeviceIcon.setImageDrawable(device.localIcon.resolve(context))
            }
        }
    }
}
