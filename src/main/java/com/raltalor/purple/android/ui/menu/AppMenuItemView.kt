/*
 * A menu row that looks up its icon, text and badge children by id on every access. It therefore
 * works only after a layout with those ids has been inflated into it. The checked state is kept
 * locally, is allowed only when isCheckable is true, and is mirrored into the activated state.
 */
package com.raltalor.purple.android.ui.menu

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.raltalor.purple.android.R

/**
 * A row of the app menu: icon, label and badge. [currentMenuItem] is the item it shows; a checked
 * row is drawn activated.
 */
class AppMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), Checkable {

    var currentMenuItem: MenuItem? = null

    var isCheckable: Boolean = false

    private var checked = false

    /**
     * Runs findViewById on each access; a missing child throws when assigned to the non-null type.
     */
    private val iconView: ImageView get() = findViewById(R.id.appMenuItemIcon)

    private val textView: TextView get() = findViewById(R.id.appMenuItemText)

    private val badgeView: TextView get() = findViewById(R.id.appMenuItemBadge)

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun setText(@StringRes resId: Int) {
        textView.setText(resId)
    }

    /**
     * Setting an icon makes it visible again, undoing hideIcon.
     */
    fun setIcon(drawable: Drawable) {
        iconView.setImageDrawable(drawable)
        iconView.visibility = View.VISIBLE
    }

    fun setIcon(@DrawableRes resId: Int) {
        iconView.setImageResource(resId)
        iconView.visibility = View.VISIBLE
    }

    fun hideIcon() {
        iconView.visibility = View.GONE
    }

    /** Shows [count] when above zero, else hides the badge. */
    fun setBadge(count: Int) {
        // For example, 3 shows "3", while 0 or a negative count hides the badge.
        if (count > 0) {
            badgeView.text = count.toString()
            badgeView.visibility = View.VISIBLE
        } else {
            hideBadge()
        }
    }

    fun hideBadge() {
        badgeView.visibility = View.GONE
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        // A non-checkable row always ends up unchecked. Turning isCheckable off does not clear an
        // existing check until the next setChecked.
        this.checked = isCheckable && checked
        isActivated = this.checked
    }

    override fun toggle() {
        setChecked(!checked)
    }
}
