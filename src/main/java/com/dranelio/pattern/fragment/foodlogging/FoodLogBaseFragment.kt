/*
 * Base class for food-logging screens that gives them access to the host that implements
 * FoodLogController. The reference is weak, so the fragment does not keep its host alive.
 */
package com.dranelio.pattern.fragment.foodlogging

import android.content.Context
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

abstract class FoodLogBaseFragment : Fragment() {
    private var innerFoodLogController = WeakReference<FoodLogController?>(null)
    protected val foodLogController: FoodLogController?
        get() = innerFoodLogController.get()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The controller is null when the host does not implement FoodLogController, so subclasses
        // must handle null.
        innerFoodLogController = WeakReference(context as? FoodLogController)
    }
}
