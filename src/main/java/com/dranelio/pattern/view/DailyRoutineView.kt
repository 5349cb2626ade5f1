/*
 * Shows four daily routine times (wake, lunch, dinner, bed) by hosting a ComposeView inside a
 * classic FrameLayout, so XML layouts can use the Compose DailyRoutineInputs UI. Callers push
 * times in through setTimes, which formats them and replaces the observable state, and Compose
 * then redraws. Taps on a row come back through onComponentClick as a DailyRoutine.Component.
 */
package com.dranelio.pattern.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.dranelio.pattern.activity.onboarding.DailyRoutineInputs
import com.dranelio.pattern.activity.onboarding.DailyRoutineState
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.model.user.DailyRoutine
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class DailyRoutineView : FrameLayout {

    private lateinit var composeView: ComposeView
    /**
     * Null means taps are ignored; the Compose lambda reads this property at tap time, so it can
     * be set or changed after construction.
     */
    var onComponentClick: ( (DailyRoutine.Component) -> Unit)? = null

    /**
     * Backed by mutableStateOf, so each reassignment makes the composed content redraw; the
     * private setter leaves setTimes as the only way to change it. All four times start as empty
     * strings.
     */
    var state by mutableStateOf(
            DailyRoutineState(
                    wakeTime = "",
                    lunchTime = "",
                    dinnerTime = "",
                    bedTime = ""
            )
    )
        private set

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Every constructor routes here; the ComposeView gets the same attrs and defStyleAttr and is
     * added wrapping its content.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        composeView = ComposeView(context, attrs, defStyleAttr).also {
            it.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            addView(it)
        }
        composeView.setContent {
            PatternTheme {
                // Reading state inside setContent is what ties recomposition to setTimes; getValue
                // throws if a tapped component has no entry in mappingToRoutineComponent.
                DailyRoutineInputs(
                        state = state,
                        onComponentClick = {
                            onComponentClick?.invoke(
                                    DailyRoutineState.Component.mappingToRoutineComponent.getValue(it)
                            )
                        }
                )
            }
        }
    }

    /**
     * Merges rather than replaces: components missing from times keep their previous text. For
     * example, passing only WakeTime at 07:00 sets wakeTime to the locale's short form (7:00 AM in
     * a US locale) and leaves the other three unchanged.
     */
    fun setTimes(times: Map<DailyRoutine.Component, LocalTime>) {
        val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                .withZone(ZoneId.systemDefault())

        val wakeTime = times[DailyRoutine.Component.WakeTime]
                ?.let { formatter.format(it) }
                ?: state.wakeTime
        val lunchTime = times[DailyRoutine.Component.LunchTime]
                ?.let { formatter.format(it) }
                ?: state.lunchTime
        val dinnerTime = times[DailyRoutine.Component.DinnerTime]
                ?.let { formatter.format(it) }
                ?: state.dinnerTime
        val bedTime = times[DailyRoutine.Component.BedTime]
                ?.let { formatter.format(it) }
                ?: state.bedTime


        // A new DailyRoutineState object is assigned so the state change is observed and the view
        // recomposes.
        state = DailyRoutineState(
                wakeTime = wakeTime,
                lunchTime = lunchTime,
                dinnerTime = dinnerTime,
                bedTime = bedTime
        )
    }
}
