/*
 * Shows a short toast with a custom layout, centered horizontally at the top and moved down by 64
 * dp converted to pixels.
 */
package app.photowall

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

fun dpToPx(context: Context, dp: Float): Int {
    val density = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
    // 0.5 = 5.
    return (dp * density + 0.5f).toInt()
}

fun showToast(context: Context, text: CharSequence) {
    val toast = Toast(context)
    toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP, 0, dpToPx(context, 64f))
    toast.setDuration(Toast.LENGTH_SHORT)
    val rootView = View.inflate(context, R.layout.toast_view, null)
    // Throws if the toast_view layout has no mToastView TextView.
    val textView = rootView.findViewById<TextView>(R.id.mToastView)!!
    textView.text = text
    toast.setView(rootView)
    toast.show()
}
