/*
 * Callback for an action on a view, with item info describing it.
 */
package us.zoom.proguard;

import android.view.View;

public interface ViewActionListener {
     void onItemAction(View view, ItemInfo actionInfo);
}
