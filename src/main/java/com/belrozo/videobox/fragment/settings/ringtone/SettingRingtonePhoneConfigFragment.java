/*
 * Builds a settings screen that lists the user's phone numbers and shared-line groups and lets
 * each be given its own ringtone. buildContactEntries gathers caller entries from the cloud PBX or
 * the SIP caller ID, buildListItems turns them into list items, and RingtoneAdapter picks a row
 * layout from each item's type and lets the item bind itself. Tapping a number row or a group name
 * opens a ringtone picker with request code 1201 and a view type in its arguments.
 * onActivityResult routes the result by that view type to a handler that stores the choice through
 * the ringtone manager, its phone ringtone service and ZmNosRingtonePreference, then refreshes the
 * matching row. A ZmNosRingtonePreference update is begun once the list is set up and ended in
 * onDestroy.
 */
package com.belrozo.videobox.fragment.settings.ringtone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.common.IPhoneRingtoneService;
import com.belrozo.videobox.common.RingtoneMgrProvider;
import com.belrozo.videobox.common.ZMRingtoneMgr;
import com.belrozo.videobox.mainboard.ZmMainBoardMgr;
import com.belrozo.videobox.ptapp.PTAppProtos.PhoneRingtoneProto;
import com.belrozo.videobox.ptapp.PTAppProtos.RingtoneDataProto;
import com.belrozo.videobox.ptapp.PhoneProtos.IEntityCallerIDProto;
import com.belrozo.videobox.ptapp.PhoneProtos.SipCallerIDProto;
import com.belrozo.videobox.sip.server.CloudPBX;
import com.belrozo.videobox.sip.server.CloudPbxProvider;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.sip.server.PhoneCallerIdManager;
import com.belrozo.videobox.utils.pbx.PbxNumberFormatter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.zoom.libtools.utils.CollectionsUtils;
import us.zoom.libtools.utils.DisplayUtils;
import us.zoom.libtools.utils.StringUtils;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.prism.layout.ZMPrismLinearLayout;
import us.zoom.prism.text.ZMPrismTextView;
import us.zoom.uicommon.fragment.BaseFragment;
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerViewAdapter;
import us.zoom.videomeetings.R;

public class SettingRingtonePhoneConfigFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle and result-Intent key holding a ConfigViewType value; onActivityResult reads it to
     * decide which result handler runs.
     */
    private static final String VIEW_TYPE_KEY = "select_ringtone_for_view_type";
    /**
     * Key for the extension level (1, 2 or 7) sent to the group picker and read back by
     * onGroupRingtoneResult, where 0 or a missing value means nothing is applied.
     */
    public static final String SELECTED_EXTENSION_LEVEL_KEY = "selected_extension_level";
    /**
     * Key for the raw number of a PhoneNumberItem; onNumberRingtoneResult matches it against each
     * item's number field, not the normalized one.
     */
    private static final String SELECTED_NUMBER_KEY = "selected_number";
    /**
     * Key for an extension id; onExtensionRingtoneResult compares it with
     * ExtensionEntry.extensionId to find the row to update.
     */
    public static final String SELECTED_EXTENSION_ID_KEY = "selected_extension_id";

    // extension level (1: SLA, 2: CQ, 7: SLG) -> display order of its group
    public static Map<Integer, Integer> LEVEL_ORDER = Map.of(2, 2, 7, 3, 1, 4);
    /**
     * Assigned in onCreateView; the setup and result handlers check it for null before touching
     * the adapter.
     */
    private RecyclerView recyclerView;

    /**
     * Base row model: type selects the view holder class that bind casts to, so a subclass must be
     * built with the type whose holder it expects.
     */
    static class ListItem {

        /**
         * Stays null until setRingtone finds data, and bind then shows the fallback label string
         * instead of a display name.
         */
        @Nullable
        protected RingtoneDataProto ringtoneData;

        protected String title;
        public int type;

        public ListItem(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public RingtoneDataProto getRingtoneData() {
            return ringtoneData;
        }

        public int getType() {
            return type;
        }

        /**
         * Looks the id up in the ringtone manager; with no manager the previous ringtoneData is
         * kept unchanged, and an id the manager does not know gives whatever getRingtoneById
         * returns.
         */
        public void setRingtone(String ringtoneId) {
            ZMRingtoneMgr zmRingtoneMgr = RingtoneMgrProvider.getRingtoneMgr();
            if (zmRingtoneMgr != null) {
                ringtoneData = zmRingtoneMgr.getRingtoneById(ringtoneId);
            }
        }

        public String getTitle() {
            return title;
        }

        /**
         * No-op by default; each subclass casts the holder to the class that RingtoneAdapter
         * created for its type.
         */
        public void bind(@NonNull BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
        }

    }

    /**
     * Row for one of the user's own numbers; always of type Item_With_Ringtone, so it is bound to
     * a PhoneRingtoneViewHolder.
     */
    static class PhoneNumberItem extends ListItem {

        /**
         * Saved phone-to-ringtone record for this number, or null when none exists;
         * openPhoneRingtone sends its ringtone id as the current selection.
         */
        private PhoneRingtoneProto phoneProto;

        private String number;

        private String displayNumber;

        public PhoneNumberItem(String title, String number, PhoneRingtoneProto phoneProto) {
            super(ConfigViewType.Item_With_Ringtone, title);
            this.number = number;
            this.phoneProto = phoneProto;
            // An already formatted number is shown as is; anything else goes through formatNumber
            // once here instead of on each bind.
            this.displayNumber = PbxNumberFormatter.isFormattedNumber(number) ? number : PbxNumberFormatter.formatNumber(number);
            // Without a saved record the ringtone data stays null, so the row shows the fallback
            // label until a ringtone is picked.
            if (phoneProto != null) {
                String ringtoneId = phoneProto.getRingtone();
                ZMRingtoneMgr zmRingtoneMgr = RingtoneMgrProvider.getRingtoneMgr();
                if (zmRingtoneMgr != null) {
                    this.ringtoneData = zmRingtoneMgr.getRingtoneById(ringtoneId);
                }
            }
        }

        @Override
        public void setRingtone(String ringtoneId) {
            super.setRingtone(ringtoneId);
            PhoneRingtoneProto.Builder builder = PhoneRingtoneProto.newBuilder();
            if (phoneProto != null) {
                builder.setPhone(phoneProto.getPhone());
            }
            builder.setRingtone(ringtoneId);
            this.phoneProto = builder.build();
        }

        @Override
        public void bind(@NonNull BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
            PhoneRingtoneViewHolder viewHolder = (PhoneRingtoneViewHolder) holder;
            viewHolder.nameView.setText(title);

            // Falls back to the raw number when formatting produced nothing; if both are empty the
            // number line is hidden and cleared, since recycled holders may still show an earlier
            // row's text.
            String middleNumber = StringUtils.isEmptyOrNull(displayNumber) ? number: displayNumber;
            if (StringUtils.isEmptyOrNull(middleNumber)) {
                viewHolder.numberView.setVisibility(View.GONE);
                viewHolder.numberView.setText("");
            } else {
                viewHolder.numberView.setText(middleNumber);
                // split("") breaks the text into single characters, so joining with spaces makes a
                // screen reader speak digits one by one, e.g. "1234" becomes "1 2 3 4".
                viewHolder.numberView.setContentDescription(StringUtils.join(middleNumber.split(""), " "));
                viewHolder.numberView.setVisibility(View.VISIBLE);
            }

            String ringtoneName = VideoBoxApplication.getNonNullInstance()
                    .getString(R.string.zm_lbl_meeting_reaction_skin_tone_default_122373);
            if (ringtoneData != null) {
                ringtoneName = ringtoneData.getDisplayName();
            }
            viewHolder.ringtoneView.setText(ringtoneName);
        }
    }

    /**
     * Header row for one shared-extension level group, bound to a ManageViewHolder with a
     * group-ringtone area and a manage link.
     */
    static class ManageHeaderItem extends ListItem {

        private int level;
        private String manageText;

        /**
         * level 1, 2 or 7 picks the group title; any other level keeps the empty title from the
         * base constructor. size is the count of extensions in the group and is formatted into the
         * manage text.
         */
        public ManageHeaderItem(int type, int level, int size) {
            super(type, "");
            // 1: SLA, 2: CQ, 7: SLG
            switch (level) {
                case 1:
                    title = VideoBoxApplication.getNonNullInstance()
                            .getString(R.string.zm_intergeated_phone_receive_shared_calls_sla_507595);
                    break;
                case 2:
                    title = VideoBoxApplication.getNonNullInstance()
                            .getString(R.string.zm_intergeated_phone_receive_shared_calls_cq_507595);
                    break;
                case 7:
                    title = VideoBoxApplication.getNonNullInstance()
                            .getString(R.string.zm_intergeated_phone_receive_shared_calls_slg_507595);
                    break;
            }
            manageText = VideoBoxApplication.getNonNullInstance()
                    .getString(R.string.zm_setting_ringtone_manage_all_866064, size);
            this.level = level;
        }

        @Override
        public void setRingtone(String ringtoneId) {
            super.setRingtone(ringtoneId);
        }

        @Override
        public void bind(@NonNull BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
            ManageViewHolder viewHolder = (ManageViewHolder) holder;
            viewHolder.groupNameView.setText(title);
            viewHolder.manageNameView.setText(manageText);
            String ringtoneName = VideoBoxApplication.getNonNullInstance()
                    .getString(R.string.zm_lbl_meeting_reaction_skin_tone_default_122373);
            if (ringtoneData != null) {
                ringtoneName = ringtoneData.getDisplayName();
            }
            viewHolder.ringtoneView.setText(ringtoneName);
            // resId stays 0 for a level outside 1, 2 and 7, which hides the tip line instead of
            // showing stale text from a recycled holder.
            int resId = 0;
            switch (level) {
                case 1:
                    resId = R.string.zm_setting_tip_ringtone_for_sla_866064;
                    break;
                case 2:
                    resId = R.string.zm_setting_tip_ringtone_for_cq_866064;
                    break;
                case 7:
                    resId = R.string.zm_setting_tip_ringtone_for_slg_866064;
                    break;
            }

            if (resId == 0) {
                viewHolder.tipsView.setVisibility(View.GONE);
            } else {
                viewHolder.tipsView.setText(VideoBoxApplication.getNonNullInstance().getString(resId));
                viewHolder.tipsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Row for a single extension showing its name, ringtone and one sub-row per member number;
     * bound to a GroupViewHolder and routed to openExtensionRingtone on tap.
     */
    static class ExtensionGroupItem extends ListItem {

        public ExtensionEntry extension;
        public String defaultText;

        public ExtensionGroupItem(ExtensionEntry extension) {
            super(ConfigViewType.Item_Group, extension.name);
            this.extension = extension;
            // Label used when no ringtone data is set, read once at construction rather than on
            // every bind.
            defaultText = VideoBoxApplication.getNonNullInstance()
                    .getString(R.string.zm_lbl_meeting_reaction_skin_tone_default_122373);
        }

        @Override
        public void setRingtone(String ringtoneId) {
            super.setRingtone(ringtoneId);
        }

        @Override
        public void bind(@NonNull BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
            GroupViewHolder viewHolder = (GroupViewHolder) holder;
            viewHolder.groupNameView.setText(title);
            String ringRitingName = defaultText;
            if (ringtoneData != null) {
                ringRitingName = ringtoneData.getDisplayName();
            }
            viewHolder.ringtoneView.setText(ringRitingName);

            // Holders are reused, so the member sub-rows from a previous bind are removed before
            // new ones are added.
            viewHolder.numberContainer.removeAllViews();
            List<CallerEntry> members = extension.members;
            // Each member gets a 1dp divider inset from the start by the normal padding, then an
            // inflated name-and-number row; an empty or null member list leaves the container
            // empty.
            int height = DisplayUtils.dpToPx(1.0F);
            int margin = VideoBoxApplication.getNonNullInstance().getResources()
                    .getDimensionPixelSize(R.dimen.zm_padding_normal_size);

            if (!CollectionsUtils.isEmpty(members)) {
                LayoutInflater inflater = LayoutInflater.from(viewHolder.numberContainer.getContext());
                for (CallerEntry member : members) {
                    View divider = new View(viewHolder.numberContainer.getContext());
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                    lp.setMarginStart(margin);
                    divider.setBackgroundResource(R.color.zm_v1_purple_50_alpha9);
                    viewHolder.numberContainer.addView(divider, lp);

                    View itemView = inflater.inflate(R.layout.zm_setting_list_item_number, viewHolder.numberContainer, false);
                    TextView nameView = itemView.findViewById(R.id.tvName);
                    ZMPrismTextView numberView = itemView.findViewById(R.id.tvNumber);
                    nameView.setText(member.name);
                    numberView.setText(member.getFormattedNumber());
                    // Same digit-by-digit content description as the phone rows, built from the
                    // member's lazily formatted number.
                    numberView.setContentDescription(StringUtils.join(member.getFormattedNumber().split(""), " "));
                    viewHolder.numberContainer.addView(itemView);
                }
            }
        }
    }

    /**
     * Turns on the ringtone manager's phone ringtone flag; setupRecyclerView calls this right
     * after initRingtoneMgr and before building the list.
     */
    private void enableRingtoneMgr() {
        ZMRingtoneMgr.setPhoneRingtoneEnabled(true);
    }

    /**
     * A shared extension: its own name, level, id and order plus member entries for its extension
     * number and direct numbers.
     */
    public static class ExtensionEntry extends CallerEntry{
        public List<CallerEntry> members;
    }

    /**
     * Returns the ringtone id stored for a level group: 1 reads the SLA ringtone, 2 the CQ one, 7
     * the SLG one. Returns null when the manager or service is missing or for any other level.
     */
    public static String getRingtoneForLevel(int level) {
        ZMRingtoneMgr zmRingtoneMgr = RingtoneMgrProvider.getRingtoneMgr();
        if (zmRingtoneMgr == null) {
            return null;
        }
        IPhoneRingtoneService service = zmRingtoneMgr.getPhoneRingtoneService();
        if (service == null) {
            return null;
        }

        // 1: SLA, 2: CQ, 7: SLG
        if (level == 1) {
            return service.getSlaRingtone();
        } else if (level == 2) {
            return service.getCqRingtone();
        } else if (level == 7) {
            return service.getSlgRingtone();
        }

        return null;
    }

    /**
     * Loads the ringtone list only when the main board exists and is initialized, phone ringtones
     * are supported and a manager is available; otherwise it returns silently and the list is
     * built from whatever the manager already holds.
     */
    private void initRingtoneMgr() {
        if (ZmMainBoardMgr.getMainboard() == null || !ZmMainBoardMgr.getMainboard().isInitialized()) {
            return;
        }

        if (!ZMRingtoneMgr.isPhoneRingtoneSupported()) {
            return;
        }

        ZMRingtoneMgr zmRingtoneMgr = RingtoneMgrProvider.getRingtoneMgr();
        if (zmRingtoneMgr == null) {
            return;
        }
        zmRingtoneMgr.initRingtones(true);
    }

    /**
     * Maps a level to its group sort key from LEVEL_ORDER, with 100 for any other level so unknown
     * groups sort last, e.g. 2 gives 2, 1 gives 4 and 5 gives 100. The user's own entries use
     * order 0 and so stay ahead of every group.
     */
    public static int getLevelOrder(int levelId) {
        Integer order = LEVEL_ORDER.get(levelId);
        if (order != null) {
            return order;
        }
        return 100;
    }

    /**
     * Turns caller entries into rows: each plain entry with a number becomes a PhoneNumberItem,
     * and each extension group is collapsed into a single ManageHeaderItem. Returns an empty list
     * with no context, no manager, no phone ringtone service or no entries.
     */
    private List<ListItem> buildListItems() {

        List<ListItem> listItems = new ArrayList<>();
        if (getContext() == null) {
            return listItems;
        }
        ZMRingtoneMgr zmRingtoneMgr = RingtoneMgrProvider.getRingtoneMgr();
        if (zmRingtoneMgr == null) {
            return listItems;
        }

        // Index saved ringtones by phone so each number row finds its record in constant time; a
        // later record for the same phone replaces an earlier one.
        Map<String, PhoneRingtoneProto> phoneRingtones = new HashMap<>();
        List<PhoneRingtoneProto> protos = zmRingtoneMgr.getPhoneRingtones();
        if (protos != null) {
            for (PhoneRingtoneProto proto : protos) {
                phoneRingtones.put(proto.getPhone(), proto);
            }
        }

        IPhoneRingtoneService service = zmRingtoneMgr.getPhoneRingtoneService();
        if (service == null) {
            return listItems;
        }

        List<CallerEntry> entries = buildContactEntries();
        if (entries.isEmpty()) {
            return listItems;
        }

        // number of shared extensions in each group
        Map<Integer, Integer> groupCount = new HashMap<>();
        // Entries that share an order belong to one level group. For two CQ extensions and one SLA
        // extension this gives {2: 2, 4: 1}.
        for (CallerEntry entry : entries) {
            if (entry instanceof ExtensionEntry) {
                Integer count = groupCount.get(entry.order);
                if (count == null) {
                    count = 1;
                } else {
                    count = count + 1;
                }
                groupCount.put(entry.order, count);
            }
        }
        Set<Integer> addedGroupId = new HashSet<>();

        for (CallerEntry entry : entries) {
            int size = 0;
            // Order 0 marks the user's own entries, which are not counted, so their size stays 0.
            if (entry.order != 0) {
                Integer currentSize = groupCount.get(entry.order);
                if (currentSize != null) {
                    size = currentSize;
                }
            }
            if (entry instanceof ExtensionEntry) {
                // Only the first extension of each order adds a header, and the header's ringtone
                // is the stored ringtone for its level. Continuing the example, the two CQ entries
                // yield one header with size 2, then the SLA entry a header with size 1.
                if (!addedGroupId.contains(entry.order)) {
                    ManageHeaderItem headerItem = new ManageHeaderItem(ConfigViewType.Item_Group_Manage, entry.levelId, size);
                    headerItem.setRingtone(getRingtoneForLevel(entry.levelId));
                    listItems.add(headerItem);
                    addedGroupId.add(entry.order);
                }
            } else {
                String name = entry.name;
                String number = entry.number;
                // The normalized number is the key into phoneRingtones, while the raw number is
                // what the row shows and what result matching later uses.
                String phone = entry.getPlainNumber();
                // Entries without a raw number get no row at all.
                if (StringUtils.isEmptyOrNull(number)) {
                    continue;
                }
                listItems.add(new PhoneNumberItem(name, number, phoneRingtones.get(phone)));
            }
        }

        return listItems;
    }

    /**
     * Order matters: the ringtone manager is initialized and enabled before setupAdapter, because
     * buildListItems reads saved ringtones and ringtone data from it.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new RingtoneItemDecoration(requireContext()));
        }
        initRingtoneMgr();
        enableRingtoneMgr();
        setupAdapter();
        if (recyclerView != null) {
            // beginUpdate is posted so it runs on the view's message queue after the current setup
            // pass; onDestroy calls the matching endUpdate.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ZmNosRingtonePreference.getInstance().beginUpdate();
                }
            });
        }
    }

    /**
     * The click listener reads from the same list handed to the adapter, so positions from the
     * holders index straight into it.
     */
    private void setupAdapter() {

        List<ListItem> items = buildListItems();
        RingtoneAdapter adapter = new RingtoneAdapter(requireContext(), items, new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(@NonNull View v, int position) {
                ListItem item = items.get(position);
                if (item == null) {
                    return;
                }
                if (item instanceof PhoneNumberItem) {
                    openPhoneRingtone((PhoneNumberItem) item);
                } else if (item instanceof ExtensionGroupItem) {
                    openExtensionRingtone((ExtensionGroupItem) item);
                } else if (item instanceof ManageHeaderItem) {
                    int id = v.getId();
                    if (id == R.id.linearGroupName) {
                        openGroupRingtone((ManageHeaderItem) item);
                    } else if (id == R.id.linearManage) {
                        openManageRingtones((ManageHeaderItem) item);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(@NonNull View v, int position) {
                return false;
            }
        });

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Holder for PhoneNumberItem rows; only the content area is clickable, and it reports the
     * holder's current adapter position.
     */
    private static class PhoneRingtoneViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        private ZMPrismTextView numberView;
        private ZMPrismTextView nameView;
        private ZMPrismTextView ringtoneView;

        public PhoneRingtoneViewHolder(@NonNull View itemView, BaseRecyclerViewAdapter.OnRecyclerViewListener listener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            ringtoneView = itemView.findViewById(R.id.tvRingtone);
            numberView = itemView.findViewById(R.id.tvNumber);
            View linearContent = itemView.findViewById(R.id.linearContent);
            if (listener != null) {
                linearContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, getBindingAdapterPosition());
                    }
                });
            } else {
                linearContent.setOnClickListener(null);
            }
        }
    }

    /**
     * Holder for ExtensionGroupItem rows; only the group-name area takes clicks, and member
     * sub-rows are added into numberContainer at bind time.
     */
    private static class GroupViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        private ZMPrismTextView ringtoneView;
        private ZMPrismTextView groupNameView;
        private ZMPrismLinearLayout groupLayout;
        private ZMPrismLinearLayout numberContainer;

        public GroupViewHolder(@NonNull View itemView, BaseRecyclerViewAdapter.OnRecyclerViewListener listener) {
            super(itemView);
            groupLayout = itemView.findViewById(R.id.linearGroupName);
            groupNameView = itemView.findViewById(R.id.tvGroupName);
            ringtoneView = itemView.findViewById(R.id.tvRingtone);
            numberContainer = itemView.findViewById(R.id.linearNumber);
            if (listener != null) {
                groupLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, getBindingAdapterPosition());
                    }
                });
            } else {
                groupLayout.setOnClickListener(null);
            }
        }

    }

    /**
     * Holder for ManageHeaderItem rows; both the group-name and manage areas call the same
     * listener, which tells them apart by view id.
     */
    private static class ManageViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        private ZMPrismTextView groupNameView;
        private ZMPrismTextView manageNameView;
        private ZMPrismTextView ringtoneView;
        private ZMPrismTextView tipsView;

        private ZMPrismLinearLayout groupLayout;
        private ZMPrismLinearLayout manageLayout;

        public ManageViewHolder(@NonNull View itemView, BaseRecyclerViewAdapter.OnRecyclerViewListener listener) {
            super(itemView);
            groupLayout = itemView.findViewById(R.id.linearGroupName);
            groupNameView = itemView.findViewById(R.id.tvGroupName);
            ringtoneView = itemView.findViewById(R.id.tvRingtone);
            manageNameView = itemView.findViewById(R.id.tvNameManage);
            manageLayout = itemView.findViewById(R.id.linearManage);
            tipsView = itemView.findViewById(R.id.tvTips);
            if (listener != null) {
                groupLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, getBindingAdapterPosition());
                    }
                });

                manageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, getBindingAdapterPosition());
                    }
                });
            } else {
                manageLayout.setOnClickListener(null);
                groupLayout.setOnClickListener(null);
            }
        }

    }

    /**
     * Adapter whose view types are the items' ConfigViewType values; each item binds itself, so
     * the adapter needs no per-type bind code.
     */
    public static class RingtoneAdapter extends BaseRecyclerViewAdapter<ListItem> {

        public RingtoneAdapter(Context context, List<ListItem> dataList, BaseRecyclerViewAdapter.OnRecyclerViewListener listener) {
            super(context);
            setData(dataList);
            // mListener is set after setData, and the holders created later by onCreateViewHolder
            // receive it.
            mListener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            ListItem item = getItem(position);
            // A null item reports type 0, the same as Item_With_Ringtone, so it gets a phone row
            // layout.
            return item != null ? ((ListItem) item).getType() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
            ListItem item = getItem(position);
            if (item != null) {
                item.bind(holder, position);
            }
        }

        @NonNull
        @Override
        public BaseRecyclerViewAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (type == ConfigViewType.Item_Group) {
                View itemView = inflater.inflate(R.layout.zm_setting_list_item_group_ringtone, parent, false);
                return new GroupViewHolder(itemView, mListener);
            } else if (type == ConfigViewType.Item_Group_Manage) {
                View itemView = inflater.inflate(R.layout.zm_setting_list_item_group_manage_ringtone, parent, false);
                return new ManageViewHolder(itemView, mListener);
            } else {
                View itemView = inflater.inflate(R.layout.zm_setting_list_item_phone_ringtone, parent, false);
                return new PhoneRingtoneViewHolder(itemView, mListener);
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    private void closeFragment() {
        finishFragment(true);
    }

    /**
     * Opens this screen through SimpleActivity with an empty argument Bundle; a null caller does
     * nothing.
     */
    public static void show(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Bundle args = new Bundle();
        SimpleActivity.show(fragment, SettingRingtonePhoneConfigFragment.class.getName(), args, 0, 3, false, 0);
    }

    /**
     * Opens the picker for a whole level group with its current ringtone preselected; a header
     * without ringtone data passes a null id.
     */
    private void openGroupRingtone(ManageHeaderItem item) {
        Bundle args = new Bundle();
        int level = item.level;

        RingtoneDataProto ringtoneData = item.getRingtoneData();
        String ringtoneId = null;
        if (ringtoneData != null) {
            ringtoneId = ringtoneData.getId();
        }
        args.putInt(SELECTED_EXTENSION_LEVEL_KEY, level);
        // This view type makes onActivityResult route the picked result to onGroupRingtoneResult.
        args.putInt(VIEW_TYPE_KEY, ConfigViewType.Item_Group_Manage);

        // Tablets show the tablet picker through a fragment manager and result target, phones the
        // regular picker; both use request code 1201.
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            com.belrozo.videobox.fragment.tablet.settings.ringtone.TabletSelectRingtoneFragment.show(getFragmentManagerByType(1),
                    1201, getFragmentResultTargetId(), ringtoneId, args);
        } else {
            SelectRingtoneFragment.show(this, 1201, ringtoneId,
                    args);
        }
    }

    /**
     * Stores a ringtone picked for a level group: sets it on the service for that level, copies it
     * into ZmNosRingtonePreference for each matching extension, then refreshes the header row. An
     * empty id or level 0 leaves everything untouched.
     */
    private void onGroupRingtoneResult(Intent data) {
        String selectedId = data.getStringExtra("selected_ringtone_id");
        if (StringUtils.isEmptyOrNull(selectedId)) {
            return;
        }
        int level = data.getIntExtra(SELECTED_EXTENSION_LEVEL_KEY, 0);
        if (level == 0) {
            return;
        }

        ZMRingtoneMgr zmRingtoneMgr = RingtoneMgrProvider.getRingtoneMgr();
        if (zmRingtoneMgr == null) {
            return;
        }
        IPhoneRingtoneService service = zmRingtoneMgr.getPhoneRingtoneService();
        if (service == null) {
            return;
        }
        // 1: SLA, 2: CQ, 7: SLG
        switch (level) {
            case 1:
                service.setSlaRingtone(selectedId);
                break;
            case 2:
                service.setCqRingtone(selectedId);
                break;
            case 7:
                service.setSlgRingtone(selectedId);
                break;
        }
        // Under a cloud PBX, extensions of the chosen level that have no ringtone of their own
        // inherit the group choice. For example, picking a ringtone for level 2 saves it for every
        // CQ extension's number and each normalized direct number, but skips a CQ extension that
        // already has its own ringtone.
        if (CmmSIPCallManager.getInstance().isCloudPbxEnabled()){
            CloudPBX pbx = CloudPbxProvider.getCloudPbx();
            if (pbx != null) {
                String userExtensionId = pbx.getExtensionId();
                List<IEntityCallerIDProto> extensionCallerIds = PhoneCallerIdManager.getInstance().getEntityCallerIds();
                if (extensionCallerIds != null) {
                    for (IEntityCallerIDProto entityCallerIDProto : extensionCallerIds) {
                        // skip the user's own extension, other levels and extensions with their own ringtone
                        if ((entityCallerIDProto.getExtensionLevel() == 1 && StringUtils.isSameString(entityCallerIDProto.getExtensionId(), userExtensionId))
                                || level != entityCallerIDProto.getExtensionLevel()
                                || !StringUtils.isEmptyOrNull(service.getExtensionRingtone(entityCallerIDProto.getExtensionId()))) {
                            continue;
                        }
                        String extensionNumber = entityCallerIDProto.getExtensionNumber();
                        // Empty extension numbers and direct numbers that normalize to empty are
                        // not saved.
                        if (!StringUtils.isEmptyOrNull(extensionNumber)) {
                            ZmNosRingtonePreference.getInstance().saveRingtone(extensionNumber, selectedId);
                        }
                        for (String phoneNumber: entityCallerIDProto.getDidList()) {
                            String phone = PbxNumberFormatter.normalizeNumber(phoneNumber);
                            if (!StringUtils.isEmptyOrNull(phone)) {
                                ZmNosRingtonePreference.getInstance().saveRingtone(phone, selectedId);
                            }
                        }
                    }
                }
            }
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            if (recyclerView.getAdapter() instanceof RingtoneAdapter) {
                List<ListItem> items = ((RingtoneAdapter) recyclerView.getAdapter()).getData();
                int size = 0;
                if (items != null) {
                    size = items.size();
                }
                // Only the first header with the same level is updated and redrawn; the service
                // and preference are already written even when no such row exists.
                for (int i = 0; i < size; i++) {
                    ListItem item = items.get(i);
                    if (item.type == ConfigViewType.Item_Group_Manage && item instanceof ManageHeaderItem) {
                        ManageHeaderItem headerItem = (ManageHeaderItem) item;
                        if (headerItem.level == level) {
                            item.setRingtone(selectedId);
                            recyclerView.getAdapter().notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; a cancelled picker, or any request code other than 1201 such
        // as the manage screen's 1023, is ignored here.
        if (resultCode == -1 && requestCode == 1201) {
            if (data == null) {
                return;
            }
            // Results missing the view type are treated as a number result.
            int viewType = data.getIntExtra(VIEW_TYPE_KEY, ConfigViewType.Item_With_Ringtone);
            if (viewType == ConfigViewType.Item_With_Ringtone) {
                onNumberRingtoneResult(data);
            } else if (viewType == ConfigViewType.Item_Group) {
                onExtensionRingtoneResult(data);
            } else if (viewType == ConfigViewType.Item_Group_Manage) {
                onGroupRingtoneResult(data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack || id == R.id.btnClose) {
            closeFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_setting_ringtone_phone_config, null);

        View closeBtn = view.findViewById(R.id.btnBack);
        recyclerView = view.findViewById(R.id.recyclerView);

        closeBtn.setOnClickListener(this);
        view.findViewById(R.id.btnClose).setOnClickListener(this);
        // Tablets get a white title bar with primary text color and show the close button instead
        // of back.
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            view.findViewById(R.id.panelTitleBar).setBackgroundColor(getResources().getColor(R.color.zm_white));
            TextView titleView = view.findViewById(R.id.txtTitle);
            titleView.setTextColor(getResources().getColor(R.color.zm_v2_txt_primary));
            view.findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZmNosRingtonePreference.getInstance().endUpdate();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    /**
     * Opens the picker for one number with its saved ringtone preselected, or null when it has
     * none; the raw number travels in the args to find the row again.
     */
    private void openPhoneRingtone(PhoneNumberItem item) {
        PhoneRingtoneProto proto = item.phoneProto;
        String ringtoneId = null;
        if (proto != null) {
            ringtoneId = proto.getRingtone();
        }
        Bundle args = new Bundle();
        args.putString(SELECTED_NUMBER_KEY, item.number);
        args.putInt(VIEW_TYPE_KEY, ConfigViewType.Item_With_Ringtone);

        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            com.belrozo.videobox.fragment.tablet.settings.ringtone.TabletSelectRingtoneFragment.show(getFragmentManagerByType(1),
                    1201, getFragmentResultTargetId(), ringtoneId, args);
        } else {
            SelectRingtoneFragment.show(this, 1201, ringtoneId, args);
        }
    }

    /**
     * Applies a picked ringtone to a single number. An empty id or number does nothing, and
     * storage happens only when a row with the same raw number is found.
     */
    private void onNumberRingtoneResult(Intent data) {
        String selectedId = data.getStringExtra("selected_ringtone_id");
        if (StringUtils.isEmptyOrNull(selectedId)) {
            return;
        }
        String number = data.getStringExtra(SELECTED_NUMBER_KEY);
        if (StringUtils.isEmptyOrNull(number)) {
            return;
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            if (recyclerView.getAdapter() instanceof RingtoneAdapter) {
                List<ListItem> items = ((RingtoneAdapter) recyclerView.getAdapter()).getData();
                int size = 0;
                if (items != null) {
                    size = items.size();
                }

                int idx = 0;
                while (idx < size) {
                    ListItem item = items.get(idx);
                    // Stops at the first match; the item, the manager and the preference are
                    // updated and only that row is redrawn.
                    if (item.type == ConfigViewType.Item_With_Ringtone && item instanceof PhoneNumberItem) {
                        PhoneNumberItem phoneNumberItem = (PhoneNumberItem) item;
                        if (StringUtils.isSameString(number, phoneNumberItem.number)) {
                            item.setRingtone(selectedId);
                            saveRingtoneSelection(number, selectedId);
                            recyclerView.getAdapter().notifyItemChanged(idx);
                            break;
                        }
                    }
                    idx += 1;
                }
            }
        }
    }

    /**
     * Writes the choice both to the ringtone manager's phone ringtone list and to
     * ZmNosRingtonePreference; with no manager neither is written.
     */
    private void saveRingtoneSelection(String number, String ringtoneId) {
        ZMRingtoneMgr zmRingtoneMgr = RingtoneMgrProvider.getRingtoneMgr();
        if (zmRingtoneMgr == null) {
            return;
        }
        zmRingtoneMgr.setPhoneRingtone(number, ringtoneId);
        ZmNosRingtonePreference.getInstance().saveRingtone(number, ringtoneId);
    }

    /**
     * Applies a picked ringtone to one extension row matched by extension id, then stores it for
     * the extension and its members. An empty id or extension id does nothing.
     */
    private void onExtensionRingtoneResult(Intent data) {
        String selectedId = data.getStringExtra("selected_ringtone_id");
        if (StringUtils.isEmptyOrNull(selectedId)) {
            return;
        }
        String userId = data.getStringExtra(SELECTED_EXTENSION_ID_KEY);
        if (StringUtils.isEmptyOrNull(userId)) {
            return;
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            if (recyclerView.getAdapter() instanceof RingtoneAdapter) {
                List<ListItem> items = ((RingtoneAdapter) recyclerView.getAdapter()).getData();
                int size = 0;
                if (items != null) {
                    size = items.size();
                }

                int idx = 0;
                while (idx < size) {
                    ListItem item = items.get(idx);
                    if (item.type == ConfigViewType.Item_Group && item instanceof ExtensionGroupItem) {
                        ExtensionGroupItem groupItem = (ExtensionGroupItem) item;
                        ExtensionEntry extension = groupItem.extension;
                        if (StringUtils.isSameString(userId, extension.extensionId)) {
                            item.setRingtone(selectedId);
                            applyRingtoneToExtension(extension, selectedId);
                            recyclerView.getAdapter().notifyItemChanged(idx);
                            break;
                        }
                    }
                    idx += 1;
                }
            }
        }
    }

    /**
     * Opens the picker for one extension, preselecting its current ringtone and passing its id so
     * the result can find the row.
     */
    private void openExtensionRingtone(ExtensionGroupItem item) {
        RingtoneDataProto proto = item.getRingtoneData();
        String ringtoneId = null;
        if (proto != null) {
            ringtoneId = proto.getId();
        }
        Bundle args = new Bundle();
        args.putString(SELECTED_EXTENSION_ID_KEY, item.extension.extensionId);
        args.putInt(VIEW_TYPE_KEY, ConfigViewType.Item_Group);
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            com.belrozo.videobox.fragment.tablet.settings.ringtone.TabletSelectRingtoneFragment.show(getFragmentManagerByType(1),
                    1201, getFragmentResultTargetId(), ringtoneId, args);
        } else {
            SelectRingtoneFragment.show(this, 1201, ringtoneId, args);
        }
    }

    /**
     * Collects every member's normalized number first, so members must be non-null. The extension
     * ringtone on the service is set to ringtoneId as given.
     */
    public static void applyRingtoneToExtension(ExtensionEntry entry, String ringtoneId) {
        List<String> list = new ArrayList<>();
        for (CallerEntry e : entry.members) {
            list.add(e.getPlainNumber());
        }
        ZMRingtoneMgr zmRingtoneMgr = RingtoneMgrProvider.getRingtoneMgr();
        if (zmRingtoneMgr == null) {
            return;
        }
        IPhoneRingtoneService service = zmRingtoneMgr.getPhoneRingtoneService();
        if (service == null) {
            return;
        }
        // an empty ringtone falls back to the ringtone of the extension's level
        String tmpRingtoneId = ringtoneId;
        if (StringUtils.isEmptyOrNull(ringtoneId)) {
            tmpRingtoneId = getRingtoneForLevel(entry.levelId);
        }
        service.setExtensionRingtone(entry.extensionId, ringtoneId);
        for (String phoneNumber : list) {
            ZmNosRingtonePreference.getInstance().saveRingtone(phoneNumber, tmpRingtoneId);
        }
    }

    /**
     * Opens the screen that manages all ringtones of one level, using request code 1023 and
     * passing only the level.
     */
    private void openManageRingtones(ManageHeaderItem item) {
        Bundle args = new Bundle();
        args.putInt(SELECTED_EXTENSION_LEVEL_KEY, item.level);
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            com.belrozo.videobox.fragment.tablet.settings.ringtone.TabletManageRingtoneFragment.show(getFragmentManagerByType(1),
                    1023, getFragmentResultTargetId(), args);

        } else {
            ManageRingtoneFragment.show(this, 1023, args);
        }
    }

    /**
     * Builds an extension entry whose first member is its extension number and whose following
     * members are its direct numbers, all sharing the extension's level order so they group
     * together.
     */
    public ExtensionEntry buildExtensionEntry(IEntityCallerIDProto extensionProto) {
        String extensionLabel = VideoBoxApplication.getNonNullInstance()
                .getString(R.string.zm_title_extension_35373);
        String directNumberLabel = VideoBoxApplication.getNonNullInstance()
                .getString(R.string.zm_title_direct_number_31439);

        ExtensionEntry extensionEntry = new ExtensionEntry();
        extensionEntry.name = extensionProto.getOwnerName();
        extensionEntry.levelId = extensionProto.getExtensionLevel();
        extensionEntry.extensionId = extensionProto.getExtensionId();
        extensionEntry.order = getLevelOrder(extensionEntry.levelId);

        extensionEntry.members = new ArrayList<>();
        CallerEntry extensionNumberEntry = new CallerEntry();
        extensionNumberEntry.name = extensionLabel;
        extensionNumberEntry.number = extensionProto.getExtensionNumber();
        extensionNumberEntry.extensionId = extensionProto.getExtensionId();
        // The extension number is used unchanged as both plain and formatted text, so the lazy
        // formatter is never run for it.
        extensionNumberEntry.setPlainNumber(extensionProto.getExtensionNumber());
        extensionNumberEntry.setFormattedNumber(extensionProto.getExtensionNumber());
        extensionNumberEntry.order = extensionEntry.order;
        extensionEntry.members.add(extensionNumberEntry);

        // Direct numbers leave plain and formatted text unset, so getPlainNumber and
        // getFormattedNumber derive them from the raw number on first use.
        for (String didNumber : extensionProto.getDidList()) {
            CallerEntry entity = new CallerEntry();
            entity.name = directNumberLabel;
            entity.number = didNumber;
            entity.extensionId = extensionProto.getExtensionId();
            entity.order = extensionEntry.order;
            extensionEntry.members.add(entity);
        }

        return extensionEntry;
    }

    /**
     * Returns entries in display order: under a cloud PBX, the user's extension number and own
     * direct numbers at order 0, then other extensions sorted by level order. Without a cloud PBX,
     * at most one entry from the SIP caller ID.
     */
    public List<CallerEntry> buildContactEntries() {
        List<CallerEntry> callerEntries = new ArrayList<>();
        if (CmmSIPCallManager.getInstance().isCloudPbxEnabled()) {
            CloudPBX cloudPBX = CloudPbxProvider.getCloudPbx();
            String majorExtensionLabel = VideoBoxApplication.getNonNullInstance()
                    .getString(R.string.zm_title_extension_35373);
            String directNumberLabel = VideoBoxApplication.getNonNullInstance()
                    .getString(R.string.zm_title_direct_number_31439);
            if (cloudPBX != null) {
                String userExtensionId = cloudPBX.getExtensionId();
                String userExtensionNumber = cloudPBX.getExtensionNumber();
                // The user's extension is added only when it has a number, marked as level 1 with
                // order 0 so it heads the list and is never counted as a group.
                if (!StringUtils.isEmptyOrNull(userExtensionNumber)) {
                    CallerEntry entry = new CallerEntry();
                    entry.name = majorExtensionLabel;
                    entry.number = userExtensionNumber;
                    entry.extensionId = cloudPBX.getExtensionId();
                    entry.setPlainNumber(userExtensionNumber);
                    entry.setFormattedNumber(userExtensionNumber);
                    entry.levelId = 1;
                    entry.order = 0;
                    callerEntries.add(entry);
                }
                PhoneCallerIdManager callerIdManager = PhoneCallerIdManager.getInstance();
                List<IEntityCallerIDProto> extensions = callerIdManager.getEntityCallerIds();
                List<ExtensionEntry> extensionEntries = new ArrayList<>();
                if (extensions != null) {
                    for (IEntityCallerIDProto extensionProto : extensions) {
                        // direct numbers of the user's own extension are listed as plain numbers
                        if (extensionProto.getExtensionLevel() == 1 &&
                                StringUtils.isSameString(extensionProto.getExtensionId(), userExtensionId)) {
                            for (String did : extensionProto.getDidList()) {
                                CallerEntry entity = new CallerEntry();
                                entity.name = directNumberLabel;
                                entity.number = did;
                                entity.extensionId = extensionProto.getExtensionId();
                                entity.order = 0;
                                callerEntries.add(entity);
                            }
                        } else {
                            ExtensionEntry extensionEntry = buildExtensionEntry(extensionProto);
                            extensionEntries.add(extensionEntry);
                        }
                    }
                }

                if (!extensionEntries.isEmpty()) {
                    // List.sort is stable, so extensions of the same level keep the order the
                    // caller-ID manager returned, e.g. orders [4, 2, 2] become [2, 2, 4].
                    extensionEntries.sort(new Comparator<ExtensionEntry>() {
                        @Override
                        public int compare(ExtensionEntry o1, ExtensionEntry o2) {
                            return o1.order - o2.order;
                        }
                    });
                    callerEntries.addAll(extensionEntries);
                }
            }
        } else {
            PhoneCallerIdManager callerIdManager = PhoneCallerIdManager.getInstance();
            SipCallerIDProto callerIDProto = callerIdManager.getSipCallerId();
            if (callerIDProto != null) {
                String title = VideoBoxApplication.getNonNullInstance().getString(R.string.zm_title_extension_35373);
                CallerEntry entry = new CallerEntry();
                entry.name = title;
                entry.levelId = 1;
                // Here the plain number comes from the display number while the raw number comes
                // from getNumber, and order keeps its default 0.
                entry.setPlainNumber(callerIDProto.getDisplayNumber());
                entry.number = callerIDProto.getNumber();

                callerEntries.add(entry);
            }
        }

        return callerEntries;
    }

    /**
     * Caller row data; plain and formatted numbers are cached on first read unless set explicitly
     * beforehand.
     */
    public static class CallerEntry {

        private String plainNumber;
        private String formattedNumber;
        public String number;
        public String name;
        public int levelId;
        public int order;
        public String extensionId;

        public String getFormattedNumber() {
            // Only a null cache triggers formatting, so a formatter result of null is recomputed
            // on every call.
            if (formattedNumber == null) {
                formattedNumber = PbxNumberFormatter.formatNumber(number);
            }
            return formattedNumber;
        }

        public String getPlainNumber() {
            if (plainNumber == null) {
                plainNumber = PbxNumberFormatter.normalizeNumber(number);
            }
            return plainNumber;
        }

        public void setFormattedNumber(String formattedNumber) {
            this.formattedNumber = formattedNumber;
        }

        public void setPlainNumber(String plainNumber) {
            this.plainNumber = plainNumber;
        }
    }

    /**
     * Values double as RecyclerView view types and as VIEW_TYPE_KEY values that route picker
     * results; source retention keeps the annotation out of the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigViewType {

        int Item_With_Ringtone = 0;
        int Item_Group = 1;
        int Item_Group_Manage = 2;
    }

}
