/*
 * Shows one multiple-choice question per row, each with four picture options, and reports the
 * child's picks to an ExerciseClickListener. Binding a row clears every highlight and calls
 * onSelectionReset. Tapping a picture highlights its card, fills the one shared answer object from
 * that option and the item's result, and passes a copy to onAnswerSelected. A tap on the last row
 * then also calls onLastQuestion. No per-row choice is stored, so a rebound row always starts
 * unhighlighted.
 */
package com.brarazo.hindikidslearning.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.dto.ExerciseItemDto
import com.brarazo.hindikidslearning.dto.ItemsResultDto

class ExerciseAdapter2(
    val context: Context,
    private val items: List<ExerciseItemDto>,
    private val itemClick: ExerciseClickListener
) : RecyclerView.Adapter<ExerciseAdapter2.ExerciseViewHolder>() {

    /**
     * Glide's request manager follows the lifecycle of context, and the fitCenter default applies
     * to every option image loaded through it.
     */
    private val glide: RequestManager = Glide.with(context)
        .apply { setDefaultRequestOptions(RequestOptions().fitCenter()) }
    private val selectedColor = Color.parseColor("#c857ef82")
    /**
     * One holder is reused for every tap in every row, and each selection overwrites its fields.
     */
    private val answer: ItemsResultDto = ItemsResultDto()

    /**
     * The host receives onSelectionReset on every bind, onAnswerSelected on every option tap, and
     * onLastQuestion after a tap on the final row.
     */
    interface ExerciseClickListener {
        fun onSelectionReset()
        fun onAnswerSelected(answer: ItemsResultDto, position: Int)
        fun onLastQuestion()
    }

    inner class ExerciseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            resetCardColors() // reset color to clear a previous selection
            // This runs on every bind, including when a recycled row shows another question.
            itemClick.onSelectionReset()

            val questionNo: TextView = itemView.findViewById(R.id.questionNo)
            // The string is formatted with the one-based number, so position 0 shows as question
            // 1.
            questionNo.text = context.resources.getString(R.string.questionNo, position + 1)

            val queText: Button = itemView.findViewById(R.id.question)
            queText.bringToFront() /************** Very important to position button above ImageView ************/
            queText.text = items[position].question

            // Use Glide for fast loading and caching
            glide.load(items[position].option1).into(itemView.findViewById<ImageView>(R.id.option1))
            // Each option's Int is both the image Glide loads and the value that selectOption
            // stores and compares with result.
            itemView.findViewById<ImageView>(R.id.option1).setOnClickListener { view ->
                selectOption(
                    position,
                    items[position].option1,
                    view
                )
            }

            glide.load(items[position].option2).into(itemView.findViewById<ImageView>(R.id.option2))
            itemView.findViewById<ImageView>(R.id.option2).setOnClickListener { view ->
                selectOption(
                    position,
                    items[position].option2,
                    view
                )
            }

            glide.load(items[position].option3).into(itemView.findViewById<ImageView>(R.id.option3))
            itemView.findViewById<ImageView>(R.id.option3).setOnClickListener { view ->
                selectOption(
                    position,
                    items[position].option3,
                    view
                )
            }

            glide.load(items[position].option4).into(itemView.findViewById<ImageView>(R.id.option4))
            itemView.findViewById<ImageView>(R.id.option4).setOnClickListener { view ->
                selectOption(
                    position,
                    items[position].option4,
                    view
                )
            }
        }

        /**
         * All four cards are cleared before the tapped one is coloured, so only one stays
         * highlighted. The tapped ImageView's parent must be a CardView, or the cast throws.
         */
        private fun selectOption(position: Int, model: Int, view: View) {
            resetCardColors()
            (view.parent as CardView).setCardBackgroundColor(selectedColor)

            answer.answerGiven = model
            answer.correctAnswer = items[position].result
            answer.isCorrect = isCorrectOption(position, model)

            // The listener gets copy() and not the shared answer, which the next tap overwrites.
            itemClick.onAnswerSelected(answer.copy(), position)

            // Only the final row triggers this, for example position 9 of 10 items. It fires on
            // each further tap there, always after onAnswerSelected.
            if (position + 1 == items.size) {
                itemClick.onLastQuestion()
            }
        }


        private fun resetCardColors() {
            (itemView.findViewById<ImageView>(R.id.option1).parent as CardView).setCardBackgroundColor(
                Color.TRANSPARENT
            )
            (itemView.findViewById<ImageView>(R.id.option2).parent as CardView).setCardBackgroundColor(
                Color.TRANSPARENT
            )
            (itemView.findViewById<ImageView>(R.id.option3).parent as CardView).setCardBackgroundColor(
                Color.TRANSPARENT
            )
            (itemView.findViewById<ImageView>(R.id.option4).parent as CardView).setCardBackgroundColor(
                Color.TRANSPARENT
            )
        }

        /**
         * Returns 1 when the option matches the item's result and 0 otherwise; ResultAdapter
         * treats 1 as correct.
         */
        private fun isCorrectOption(position: Int, model: Int): Int {
            return if (model == items[position].result) 1 else 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.items_exercise_adapter, parent, false)
        return ExerciseViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = items.size

}
