/*
 * Lists exercise results with a different row layout for wrong and right answers, chosen by each
 * result's score. getItemViewType returns the score, and onCreateViewHolder inflates layout_wrong
 * for 0 and layout_right for anything else. bind then hands the row to a small helper holder that
 * matches the score and fills the views. Both helpers share the outer holder's itemView, the Glide
 * manager and buildAnswerHtml.
 */
package com.brarazo.hindikidslearning.adapter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.Utils.NoPaddingTextView
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.dto.ExerciseResultDto

class FeedbackAdapter(
    private val context: Context,
    private val results: List<ExerciseResultDto>
) : RecyclerView.Adapter<FeedbackAdapter.FeedbackHolder>() {

    /**
     * Shared by all rows, with its defaults set once in init.
     */
    private val glide = Glide.with(context)
    private val correctColor: Int = Color.parseColor("#00A859")
    private val wrongColor: Int = Color.parseColor("#a03b3a3a")

    init {
        glide.setDefaultRequestOptions(RequestOptions()
            .override(300,300))
    }

    override fun onBindViewHolder(holder: FeedbackHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackHolder {
        // The view type is the score itself, so a score of 2 or -1 falls through to the
        // right-answer layout.
        val view = when(viewType) {
            0-> LayoutInflater.from(context).inflate(R.layout.layout_wrong, parent, false)
            1-> LayoutInflater.from(context).inflate(R.layout.layout_right, parent, false)
            else -> LayoutInflater.from(context).inflate(R.layout.layout_right, parent, false)
        }

        return FeedbackHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return results[position].score
    }

    override fun getItemCount(): Int {
        return results.size
    }

    inner class FeedbackHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            // A score other than 0 or 1 binds nothing, so the row keeps whatever the layout or an
            // earlier bind of a recycled row left in it.
            when(results[position].score) {
                0-> WrongAnswerHolder().bind(position)
                1-> RightAnswerHolder().bind(position)
            }
        }

        // either the coloured first letter followed by the text, or the whole text coloured
        private fun buildAnswerHtml(text: String, color: Int, ignoreFirst: Boolean): Spanned {
            // text[0] needs a non-empty name. With ignoreFirst true and text "Apple", the result
            // is the coloured letter A, a space, then the uncoloured "Apple". With false, the
            // whole "Apple" is coloured.
            val colorizedString = "<font color='$color'>${text[0]}</font>"
            return if(ignoreFirst) Html.fromHtml(colorizedString.plus(" "+text)) else Html.fromHtml("<font color='$color'>$text</font>")
        }

        /**
         * Built afresh on each bind around the same itemView, it only groups the view lookups for
         * a score of 0.
         */
        inner class WrongAnswerHolder : RecyclerView.ViewHolder(itemView) {

            fun bind(position: Int) {

                // Raises the wrong-answer layout above its siblings so that it is drawn on top.
                itemView.findViewById<LinearLayout>(ViewIds.layoutWrong).bringToFront()

                itemView.findViewById<TextView>(ViewIds.correctAnswer).apply {
                    text = buildAnswerHtml(results[position].objectName, correctColor, true)
                }

                glide.load(results[position].icon)
                    .into(itemView.findViewById<ImageView>(ViewIds.optionQuestionWrong))

                itemView.findViewById<NoPaddingTextView>(ViewIds.givenAnswerWrong).apply {
                    text = results[position].givenAnswer
                }
            }
        }

        /**
         * Counterpart for a score of 1, which colours the whole name rather than only its first
         * letter.
         */
        inner class RightAnswerHolder : RecyclerView.ViewHolder(itemView) {

            fun bind(position: Int) {

                itemView.findViewById<LinearLayout>(ViewIds.layoutRight).bringToFront()

                itemView.findViewById<TextView>(ViewIds.correctGivenAnswer).apply {
                    text = buildAnswerHtml(results[position].objectName, wrongColor, false)
                }

                glide.load(results[position].icon)
                    .into(itemView.findViewById<ImageView>(ViewIds.optionQuestionRight))

                itemView.findViewById<NoPaddingTextView>(ViewIds.givenAnswerRight).apply {
                    text = results[position].givenAnswer
                }
            }
        }
    }
}
