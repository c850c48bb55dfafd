/*
 * Runs a multiple-choice counting quiz in which each row shows a question and four image options.
 * Tapping an option highlights its card, records the choice and reports it to the
 * ItemClickListener. Binding resets the highlights and calls onQuestionDisplayed, so the listener
 * hears of every bind, including rebinds of recycled rows. All rows write into one shared
 * CountingResultDto, and the listener receives a copy of it each time. A tap on the last row also
 * triggers onLastQuestionAnswered.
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
import com.bumptech.glide.request.RequestOptions
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.dto.CountingResultDto
import com.brarazo.hindikidslearning.dto.ExerciseCountingDto

class NumberExerciseAdapter(
    val context: Context,
    private val items: List<ExerciseCountingDto>,
    private val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<NumberExerciseAdapter.NumberExerciseHolder>() {

    private val glide = Glide.with(context)
    /**
     * Fill colour for the card of the tapped option, cleared again by resetCardBackgrounds.
     */
    private val selectedColor: Int = Color.parseColor("#c857ef82")
    /**
     * Scratch result that any row refills on every tap. Only copies of it are passed to the
     * listener.
     */
    private val blankAnswer = CountingResultDto()

    init {
        // fitCenter scales each option image to fit inside its ImageView without cropping.
        glide.setDefaultRequestOptions(RequestOptions()
            .fitCenter())
    }

    interface ItemClickListener{
        fun onQuestionDisplayed()
        fun onAnswerSelected(answer: CountingResultDto, position: Int)
        fun onLastQuestionAnswered()
    }

    override fun onBindViewHolder(holder: NumberExerciseHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberExerciseHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.number_exercise_adapter, parent, false)
        return NumberExerciseHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class NumberExerciseHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Sets all four option cards to colour 0, which is fully transparent, so a highlight from
         * an earlier tap or from a recycled row's previous question does not carry over. Each
         * option ImageView must sit directly inside a CardView, or the cast throws.
         */
        private fun resetCardBackgrounds() {
            (itemView.findViewById<ImageView>(ViewIds.option1).parent as CardView).setCardBackgroundColor(0)
            (itemView.findViewById<ImageView>(ViewIds.option2).parent as CardView).setCardBackgroundColor(0)
            (itemView.findViewById<ImageView>(ViewIds.option3).parent as CardView).setCardBackgroundColor(0)
            (itemView.findViewById<ImageView>(ViewIds.option4).parent as CardView).setCardBackgroundColor(0)
        }

        /**
         * Yields 1 or 0, the form stored in isCorrect. For example, with result 5, answer 5 gives
         * 1 and answer 3 gives 0.
         */
        private fun isCorrectOption(questionPosition: Int, answer: Int): Int {
            return if (answer == items[questionPosition].result) 1 else 0
        }

        fun bind(position: Int) {

            resetCardBackgrounds()
            itemClickListener.onQuestionDisplayed()

            itemView.findViewById<TextView>(ViewIds.questionNo).apply {
                // Positions start at 0, so the first row passes 1 to the questionNo format string.
                text = this@NumberExerciseAdapter.context.resources.getString(R.string.questionNo, position+1)
            }

            itemView.findViewById<Button>(ViewIds.question).apply {
                bringToFront()
                text = items[position].question
            }

            // Each option value is an Int used twice: Glide loads it as a drawable resource id,
            // and the click handler compares it with result.
            glide
                .load(items[position].option1)
                .into(itemView.findViewById<ImageView>(ViewIds.option1).apply {
                    setOnClickListener {
                        selectOption(position,items[position].option1, it)
                    }
                })

            glide
                .load(items[position].option2)
                .into(itemView.findViewById<ImageView>(ViewIds.option2).apply {
                    setOnClickListener {
                        selectOption(position, items[position].option2, it)
                    }
                })

            glide
                .load(items[position].option3)
                .into(itemView.findViewById<ImageView>(ViewIds.option3).apply {
                    setOnClickListener {
                        selectOption(position, items[position].option3, it)
                    }
                })

            glide
                .load(items[position].option4)
                .into(itemView.findViewById<ImageView>(ViewIds.option4).apply {
                    setOnClickListener {
                        selectOption(position, items[position].option4, it)
                    }
                })
        }

        private fun selectOption(position: Int, answer: Int, view: View) {
            resetCardBackgrounds()
            (view.parent as CardView).setCardBackgroundColor(selectedColor)
            blankAnswer.answerGiven = answer
            blankAnswer.correctAnswer = items[position].result
            blankAnswer.isCorrect = isCorrectOption(position, answer)
            // the shared instance is reused, so the listener gets a copy
            itemClickListener.onAnswerSelected(blankAnswer.copy(), position)
            // Fires on every tap on the last row, so a repeated or changed choice there reports it
            // again. It comes after onAnswerSelected, so the last answer is delivered first.
            if (position + 1 == items.size) {
                itemClickListener.onLastQuestionAnswered()
            }
        }
    }
}
