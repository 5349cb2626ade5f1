/*
 * Shows a received mail-style message in a message list, choosing its background, its busy and
 * failed indicators, and a different header layout when the message appears in a starred or search
 * list. setMessageItem runs the base binding first. It then derives the decrypting flag from
 * encryption plus state 3 and the failed flag from state 11 or 13. Last, it switches between the
 * normal title row and a lazily inflated message header. Views found in bindViews and those from
 * the base class may be null, so each use here is null-checked.
 */
package us.zoom.proguard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.videomeetings.R;
import us.zoom.zmsg.view.mm.MMMessageItem;

public class MailReceiveMessageView extends BaseMessageItemView {

    /**
     * Only hidden, in the normal-list branch; nothing in this class makes it visible.
     */
    private LinearLayout starredTitleLayout;
    private TextView starDescView;
    private ViewGroup titleLayout;
    /**
     * add new layout for starred message
     */
    private LinearLayout messageHeaderLayout = null;

    public MailReceiveMessageView(Context context,
            MessageListContext messageListContext) {
        super(context, messageListContext);
    }

    @Override
    protected void inflateLayout() {
        View.inflate(getContext(), R.layout.zm_message_mail_receive_view, this);
    }

    @Override
    protected Drawable getMesageBackgroudDrawable() {
        // With no item bound there is no background.
        if (currentItem == null) {
            return null;
        }

        // Highlight or focus wins over the other cases and uses style 5. Starred items in display
        // mode 1 and reply items use style 0 with the same extra flags. All other items use the
        // four-argument form.
        if (currentItem.isHighlighted || currentItem.isFocused) {
            return new MessageBackgroundDrawable(getContext(), 5, currentItem.isSelectMode,
                    false, true, currentItem.isLastInGroup);
        }

        if ((currentItem.isStarredContext && currentItem.displayMode == 1)
                || currentItem.isReplyItem) {
            return new MessageBackgroundDrawable(getContext(), 0, currentItem.isSelectMode,
                    false, true, currentItem.isLastInGroup);
        }

        return new MessageBackgroundDrawable(getContext(),
                0, currentItem.isSelectMode, true);
    }

    @Override
    protected void bindViews(MessageListContext messageListContext) {
        super.bindViews(messageListContext);
        titleLayout = findViewById(R.id.zm_message_list_item_title_linear);
        starredTitleLayout = findViewById(R.id.zm_starred_message_list_item_title_linear);
        starDescView = findViewById(R.id.txtStarDes);
    }

    public void setDecrypting(boolean isDecrypting) {
        if (progressBar != null) {
            progressBar.setVisibility(isDecrypting ? View.VISIBLE : View.GONE);
        }
        if (txtMessage != null) {
            txtMessage.setClickable(!isDecrypting);
        }
        if (contentView != null) {
            contentView.setClickable(!isDecrypting);
        }
    }

    public void setFailed(boolean isFailed) {
        setStatusImage(isFailed, R.drawable.zm_mm_msg_state_fail);
    }

    @Override
    public void setMessageItem(MMMessageItem mMessageItem) {
        super.setMessageItem(mMessageItem);
        // Example: an encrypted item in state 3 shows the progress bar and blocks clicks; state 11
        // or 13 shows the fail icon.
        setDecrypting(mMessageItem.isEncrypted && mMessageItem.messageState == 3);
        setFailed(mMessageItem.messageState == 11 || mMessageItem.messageState == 13);
        setStarredMessage(mMessageItem);
    }

    @Override
    public void setStarredMessage(MMMessageItem messageItem) {
        // Search results get the same compact layout as starred ones: the text is not clickable,
        // and the normal title and avatar are hidden.
        if (messageItem.isStarredContext || messageItem.isSearchContext) {
            if (txtMessage != null) {
                txtMessage.setFocusable(false);
                txtMessage.setClickable(false);
            }
            if (txtTitle != null) {
                txtTitle.setFocusable(false);
                txtTitle.setClickable(false);
            }
            if (titleLayout != null) {
                titleLayout.setVisibility(View.GONE);
            }
            if (avatarLayout != null) {
                avatarLayout.setVisibility(View.GONE);
            }
            setOtherInfo(messageItem);

        } else {
            // Restores the normal title row and hides the starred-only views.
            if (starredTitleLayout != null) {
                starredTitleLayout.setVisibility(View.GONE);
            }
            if (titleLayout != null) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            if (starDescView != null) {
                starDescView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * set other info for message, such as the thread label and reply count.
     */
    private void setOtherInfo(MMMessageItem messageItem) {
        // Stops before any header work when there is no messenger or no self user.
        ZoomMessenger zoomMessenger = messageItem.getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddy contact = zoomMessenger.getMyself();
        if (contact == null) {
            return;
        }

        if (StringHelper.isEqual(contact.getJid(), messageItem.fromJid)) {
            // show me
            getContext().getString(R.string.zm_lbl_content_you);
        } else {
            messageItem.getSenderName();
        }

        // A thread label takes priority over the reply count; with neither, the description is
        // hidden.
        if (messageItem.fromThread) {
            if (starDescView != null) {
                starDescView.setText(R.string.zm_lbl_from_thread_88133);
                starDescView.setVisibility(View.VISIBLE);
            }
        } else if (messageItem.commentReplyCount > 0) {
            if (starDescView != null) {
                // The count is both the plural selector and the format argument; e.g. 3 picks the
                // plural form for 3 and fills in 3.
                starDescView.setText(getResources().getQuantityString(
                        R.plurals.zm_lbl_comment_reply_title_439129,
                        (int) messageItem.commentReplyCount, (int) messageItem.commentReplyCount));
                starDescView.setVisibility(View.VISIBLE);
            }
        } else {
            if (starDescView != null) {
                starDescView.setVisibility(View.GONE);
            }
        }

        // A ViewStub can be inflated only once, so the result is kept in the field and reused on
        // later bindings.
        if (messageHeaderLayout == null) {
            ViewStub vs = findViewById(R.id.messageHeader);
            if (vs != null) {
                messageHeaderLayout = (LinearLayout) vs.inflate();
            }
        } else {
            messageHeaderLayout.setVisibility(View.VISIBLE);
        }
        // In this mode the header takes the place of the sender info row.
        if (senderInfoLayout != null) {
            senderInfoLayout.setVisibility(View.GONE);
        }

        if (messageHeaderLayout == null) {
            return;
        }
        // MessageHeaderHelper fills the header from the item, the current user and this view, and
        // is told which of the two contexts applies.
        MessageHeaderHelper.bindHeader(messageHeaderLayout, messageItem, contact,
                this, messageItem.isStarredContext, messageItem.isSearchContext);
    }

}
