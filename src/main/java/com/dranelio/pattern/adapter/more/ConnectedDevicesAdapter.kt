/*
 * Shows devices in a two-section RecyclerView list: section 0 holds the connected devices and
 * section 1 the available measurement sources, and every row uses the same DeviceViewHolder
 * layout. Callers replace either list through its setter, which redraws every row, or swap one
 * connected entry in place by its unique identifier. Absolute positions from the sectioned base
 * class are mapped back to a device. Each holder keeps the link type and connection state from its
 * last bind, so a long-press menu can offer pair, forget, rename, link or unlink.
 */
package com.dranelio.pattern.adapter.more

import android.content.Context
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.SimpleSectionedAdapter
import com.dranelio.pattern.databinding.ItemConnectedDeviceBinding
import com.dranelio.pattern.extension.cancelRemoteImageLoading
import com.dranelio.pattern.extension.loadRemoteImageFromUri
import com.dranelio.pattern.model.BluetoothDevice
import com.dranelio.pattern.model.ConnectedDevice
import com.dranelio.pattern.model.measurement.source.MeasurementSource
import com.dranelio.pattern.model.measurement.source.MeasurementSource.LinkType
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.resource.AsyncImageResource
import health.pattern.mobile.core.resource.ImageResource
import java.text.NumberFormat

class ConnectedDevicesAdapter : SimpleSectionedAdapter<ConnectedDevicesAdapter.DeviceViewHolder>() {
    private val sectionCount = 2

    /**
     * The option IDs are public because onCreateContextMenu uses them as menu item IDs, so the
     * code that handles a selected item compares against these same values.
     */
    companion object {
        private const val CONNECTED_SECTION = 0
        private const val AVAILABLE_SECTION = 1
        const val CONTEXT_MENU_OPTION_PAIR = 0
        const val CONTEXT_MENU_OPTION_FORGET = 1
        const val CONTEXT_MENU_OPTION_RENAME = 2
        const val CONTEXT_MENU_OPTION_LINK = 3
        const val CONTEXT_MENU_OPTION_UNLINK = 4
    }

    /**
     * The setter stores a copy made by toList, so later changes to the caller's list do not reach
     * the adapter.
     */
    var availableDevices: List<MeasurementSource> = listOf()
        set(value) {
            field = value.toList()
            this.notifyDataSetChanged()
        }

    override fun getSectionCount() = sectionCount

    /**
     * Only the setter and updateConnectedDevice change this list, and the getter returns a
     * snapshot copy.
     */
    private val innerConnectedDevices = mutableListOf<ConnectedDevice>()
    var connectedDevices: List<ConnectedDevice>
        get() = innerConnectedDevices.toList()

        set(value) {
            innerConnectedDevices.clear()
            innerConnectedDevices.addAll(value)

            this.notifyDataSetChanged()
        }

    /**
     * Matches on uniqueIdentifier rather than equality and returns the first match, or null if
     * there is none.
     */
    fun findExistingConnectedDevice(device: ConnectedDevice): ConnectedDevice? {
        return innerConnectedDevices.firstOrNull { it.uniqueIdentifier == device.uniqueIdentifier }
    }

    /**
     * Replaces the match in place and keeps its order. A device not already stored is ignored with
     * no refresh, so new devices must come through the setter.
     */
    fun updateConnectedDevice(device: ConnectedDevice) {
        val index = innerConnectedDevices.indexOfFirst { it.uniqueIdentifier == device.uniqueIdentifier }

        if (index >= 0) {
            innerConnectedDevices[index] = device

            this.notifyDataSetChanged()
        }
    }

    /**
     * The in-section position counts the header as slot 0. For example, a value of 3 gives list
     * index 2, and the header's value of 0 gives -1. getOrNull turns -1, an index past the end, or
     * a position in the other section into null.
     */
    fun getConnectedDeviceAtAbsolutePosition(absolutePosition: Int): ConnectedDevice? {
        val sectionPosition = this.findSectionPosition(absolutePosition)

        if (sectionPosition != null && sectionPosition.first == CONNECTED_SECTION) {
            return innerConnectedDevices.getOrNull(sectionPosition.second - 1) // -1 for section header
        }

        return null
    }

    fun getAvailableDeviceAtAbsolutePosition(absolutePosition: Int): MeasurementSource? {
        val sectionPosition = this.findSectionPosition(absolutePosition)

        if (sectionPosition != null && sectionPosition.first == AVAILABLE_SECTION) {
            return availableDevices.getOrNull(sectionPosition.second - 1) // -1 for section header
        }

        return null
    }

    /**
     * The connected header always has text and switches to a no-devices message when that list is
     * empty. The available header is left blank when there is nothing to list.
     */
    override fun getSectionTitle(context: Context, section: Int): CharSequence? {
        return when (section) {
            CONNECTED_SECTION -> {
                if (innerConnectedDevices.isEmpty()) {
                    context.getString(R.string.no_connected_devices)
                } else {
                    context.getString(R.string.connected)
                }
            }
            AVAILABLE_SECTION -> {
                if (availableDevices.isEmpty()) {
                    ""
                } else {
                    context.getString(R.string.available_devices)
                }
            }
            else -> null
        }
    }

    override fun getSectionFooterTitle(context: Context, section: Int): CharSequence {
        return ""
    }

    /**
     * Onlong-press, the row's context menu is built from the state that bind stores here, so it
     * reflects the device this holder last showed.
     */
    class DeviceViewHolder(var binding: ItemConnectedDeviceBinding) : RecyclerView.ViewHolder(binding.root), View.OnCreateContextMenuListener {
        private var linkType: ServerEnum<LinkType>? = null
        private var hasUnlinkUrl: Boolean = false
        private var isConnected: Boolean = false

        init {
            itemView.setOnCreateContextMenuListener(this)
        }

        /**
         * Measurement sources supply their own link type and unlink URL, Bluetooth devices count
         * as the bluetooth type, and any other device counts as other.
         */
        fun bind(device: ConnectedDevice, isConnected: Boolean) {
            val context = itemView.context
            when (device) {
                is MeasurementSource -> {
                    linkType = device.linkType
                    hasUnlinkUrl = !device.linkUrl.isNullOrBlank()
                }
                is BluetoothDevice -> {
                    linkType = ServerEnum.wrap(LinkType.bluetooth)
                }
                else -> {
                    linkType = ServerEnum.wrap(LinkType.other)
                }
            }
            this.isConnected = isConnected
            binding.deviceName.text = device.displayName.resolve(context)
            binding.deviceServiceName.text = device.serviceDescription.resolve(context)

            // Holders are recycled, so the battery icon is hidden first and only Bluetooth rows
            // turn it back on.
            binding.batteryIcon.visibility = View.GONE
            if (device is BluetoothDevice) {
                // A known signal strength is added to the subtitle as a locale percentage, for
                // example 0.75 shows as 75% in English.
                val signalStrength = device.status.signalStrength
                if (signalStrength != null) {
                    val percentage = NumberFormat.getPercentInstance().format(signalStrength)
                    binding.deviceServiceName.text = context.getString(R.string.bluetooth_device_name_and_signal, device.serviceDescription.resolve(context), percentage)
                }
                bindBatteryIcon(device)
            }

            val localIcon: ImageResource?
            val remoteIcon: AsyncImageResource?

            binding.localDeviceIcon.visibility = View.GONE
            // Both icons are hidden and any earlier remote load is cancelled, so a recycled row
            // does not keep a previous device's icon.
            binding.remoteDeviceIcon.visibility = View.GONE
            binding.remoteDeviceIcon.cancelRemoteImageLoading()
            remoteIcon = device.remoteIcon
            localIcon = device.localIcon

            // A remote icon wins over a local one, and with neither both views stay hidden.
            if (remoteIcon != null) {
                binding.remoteDeviceIcon.visibility = View.VISIBLE
                binding.remoteDeviceIcon.loadRemoteImageFromUri(remoteIcon.resolve(context), false, null, null, null)
            } else if (localIcon != null) {
                binding.localDeviceIcon.visibility = View.VISIBLE
                binding.localDeviceIcon.setImageDrawable(localIcon.resolve(context))
            }
        }

        private fun bindBatteryIcon(device: BluetoothDevice) {
            if (!device.identifier.hasBatteryStatus) {
                binding.batteryIcon.visibility = View.GONE
                return
            }
            val batteryLevel = device.status.battery
            // Picks the first band the level falls into, with inclusive bounds: 0.35 gives the 40
            // icon, exactly 0.2 gives the 20 icon, and anything above 0.8 gives the full icon.
            val res =
                    when {
                        batteryLevel == null -> {
                            R.drawable.ic_battery_unknown
                        }
                        batteryLevel <= 0.1 -> {
                            R.drawable.ic_battery_10
                        }
                        batteryLevel <= 0.2 -> {
                            R.drawable.ic_battery_20
                        }
                        batteryLevel <= 0.4 -> {
                            R.drawable.ic_battery_40
                        }
                        batteryLevel <= 0.6 -> {
                            R.drawable.ic_battery_60
                        }
                        batteryLevel <= 0.8 -> {
                            R.drawable.ic_battery_80
                        }
                        else -> {
                            R.drawable.ic_battery_100
                        }
                    }
            binding.batteryIcon.setImageResource(res)
            binding.batteryIcon.visibility = View.VISIBLE
        }

        /**
         * No items are added if the view has no context, bind never ran, or the link type is not
         * one this client recognises.
         */
        override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
            val context = v?.context ?: return

            val linkType = this.linkType ?: return
            val linkTypeKnown = linkType.knownOrNull ?: return

            when (linkTypeKnown) {
                // OAuth sources offer Link while not connected, and Unlink once connected only if
                // they have an unlink URL.
                LinkType.oauth1, LinkType.oauth2 -> {
                    if (isConnected) {
                        if (hasUnlinkUrl) {
                            menu?.add(0, CONTEXT_MENU_OPTION_UNLINK, 0, context.getString(R.string.unlink))
                        }
                    } else {
                        menu?.add(0, CONTEXT_MENU_OPTION_LINK, 0, context.getString(R.string.link))
                    }
                }
                // Any link type other than OAuth or Bluetooth gets an empty menu.
                LinkType.bluetooth -> {
                    if (isConnected) {
                        menu?.add(0, CONTEXT_MENU_OPTION_FORGET, 0, context.getString(R.string.forget))
                        menu?.add(0, CONTEXT_MENU_OPTION_RENAME, 0, context.getString(R.string.rename))
                    } else {
                        menu?.add(0, CONTEXT_MENU_OPTION_PAIR, 0, context.getString(R.string.pair))
                    }
                }
                else -> {

                }
            }
        }
    }

    override fun getItemCount(section: Int) = when (section) {
        CONNECTED_SECTION -> innerConnectedDevices.size
        AVAILABLE_SECTION -> availableDevices.size
        else -> 0
    }

    override fun getItemViewType(section: Int, position: Int) = 0

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemConnectedDeviceBinding.inflate(inflater, parent, false)
        return DeviceViewHolder(binding)
    }

    /**
     * The isConnected flag passed here is what later chooses the menu options. This position
     * indexes the list directly, unlike the absolute-position lookups above.
     */
    override fun onBindItemViewHolder(holder: DeviceViewHolder, section: Int, position: Int) {
        when(section) {
            CONNECTED_SECTION -> holder.bind(innerConnectedDevices[position], true)
            AVAILABLE_SECTION -> holder.bind(availableDevices[position], false)
        }
    }
}
