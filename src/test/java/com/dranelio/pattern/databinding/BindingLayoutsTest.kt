package com.dranelio.pattern.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranelio.pattern.AppTestRunner
import com.dranelio.pattern.R
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * Inflates the layout of every ViewBinding class through its inflate, in the app's theme and in an
 * activity, as the screens do. A layout that lacks a bound view, or has it under another type,
 * makes the binding's bind throw.
 */
@RunWith(AppTestRunner::class)
class BindingLayoutsTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        // The binding classes are the files beside ViewNavBinding's.
        val folder = File(ViewNavBinding::class.java.getResource("ViewNavBinding.class")!!.toURI()).parentFile
        val bindingNames = folder.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        assertTrue(bindingNames.contains("ViewNavBinding"))

        val failures = bindingNames.sorted().mapNotNull { name ->
            val bindingClass = Class.forName("${ViewNavBinding::class.java.packageName}.$name")
            // Layouts that declare fragments need a FragmentActivity's inflater, and each layout
            // gets an activity of its own as on its screen. The activity is only created, so that
            // fragments added by a container get no views.
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
                .also { it.get().setTheme(R.style.Theme_Pattern) }
                .create()
                .get()
            val context = ContextThemeWrapper(activity, R.style.Theme_Pattern)
            val inflater = LayoutInflater.from(context)
            try {
                val inflate = bindingClass.methods.find { it.name == "inflate" && it.parameterTypes.size == 3 }
                if (inflate != null) {
                    inflate.invoke(null, inflater, ConstraintLayout(context), false)
                } else {
                    // A <merge> layout has only inflate(inflater, parent), which adds its views to
                    // the parent.
                    bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, ConstraintLayout(context))
                }
                null
            } catch (e: InvocationTargetException) {
                // The innermost cause names the view or attribute at fault.
                "$name: ${generateSequence(e.targetException) { it.cause }.last()}"
            }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
