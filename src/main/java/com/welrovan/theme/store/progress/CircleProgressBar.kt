/*
 * A ProgressBar that draws itself with a CircularProgressDrawable and can mirror its progress into
 * a TextView. The constructor reads colors, stroke width and max from styled attributes and
 * installs the drawable. It becomes the indeterminate drawable or the progress drawable, depending
 * on the bar's own indeterminate state. After setPercentText attaches a label, each setProgress
 * call writes "N%" into it. When progress equals max, the label's parent is hidden.
 */
package com.welrovan.theme.store.progress

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.welrovan.theme.R

class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    ProgressBar(context, attrs, defStyleAttr) {
    private val ringDrawable: ProgressStyle
    private var percentText: TextView? = null

    private var maxProgress: Int
    private var progressColor: Int
    private var secondaryColor: Int
    private var strokeWidth: Float


    init {
        // Attributes are read by index: 2 is progressColor, 1 is secondaryColor, 5 is strokeWidth
        // and 0 is maxProgress, each falling back to a resource or 100 when unset.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ThemeCircleProgressBar, defStyleAttr, 0)
        a.getInteger(0, 0)
        progressColor = a.getColor(
            2,
            ResourcesCompat.getColor(context.resources, R.color.Text_Grey_InitialSelection, null)
        )
        secondaryColor = a.getColor(
            1,
            ResourcesCompat.getColor(context.resources, R.color.White, null)
        )
        strokeWidth = a.getDimension(5, context.resources.getDimension(R.dimen.progress_stroke_width))
        maxProgress = a.getInt(0, 100)
        val indeterminate = isIndeterminate
        ringDrawable = CircularProgressDrawable(context, indeterminate)
        if (indeterminate) {
            indeterminateDrawable = ringDrawable as Drawable
        } else {
            progressDrawable = ringDrawable as Drawable
            // Max is set before progress, so the bar's scale uses the styled value; e.g. with max
            // 50, setProgress(50) hides the label's parent.
            max = maxProgress
            progress = 0
        }
        ringDrawable.setCircleColor(progressColor)
        ringDrawable.setArcColor(secondaryColor)
        ringDrawable.setStrokeWidth(strokeWidth)
        a.recycle()
    }

    fun setPercentText(textView: TextView) {
        percentText = textView
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        percentText?.text = "$progress%"
        if (progress == max) {
            (percentText?.parent as? View)?.visibility = GONE
        }
    }
}
