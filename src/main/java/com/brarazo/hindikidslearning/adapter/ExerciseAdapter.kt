/*
 * Binds one exercise question per row: a question number, a picture loaded through Glide, and
 * three letter options, each of which builds an ExerciseResultDto when tapped. Binding resets the
 * option card colors and calls onNextHidden, so each question starts out unanswered when it is
 * shown. A tap highlights the chosen card, reports the result with its position, and on the last
 * question also calls onAllAnswered. The listener gets one report per tap, so a question tapped
 * twice is reported twice.
 */
package com.brarazo.hindikidslearning.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.dto.ExerciseAlphabetDto
import com.brarazo.hindikidslearning.dto.ExerciseResultDto

/**
 * The alphabet exercise: one picture per question and three letters to choose from; every choice is
 * reported to the listener.
 */
class ExerciseAdapter(
    val context: Context,
    private val questions: List<ExerciseAlphabetDto>,
    private val itemClick: ExerciseAdapterListener
) : RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder>() {

    interface ExerciseAdapterListener {
        fun onAnswerSelected(result: ExerciseResultDto, position: Int)
        fun onAllAnswered()
        fun onNextHidden()
    }

    private val glide = Glide.with(context)
    private val selectedColor = Color.parseColor("#c857ef82")
    /**
     * The three option TextViews, in the same order as answer1, answer2 and answer3. Each sits
     * directly inside a CardView, which resetCardColors and selectOption recolor through the
     * view's parent.
     */
    private val optionIds = intArrayOf(ViewIds.option1, ViewIds.option2, ViewIds.option3)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder =
        ExerciseViewHolder(LayoutInflater.from(context).inflate(R.layout.exercise_adapter, parent, false))

    override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = questions.size

    inner class ExerciseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun resetCardColors() {
            for (id in optionIds) (itemView.findViewById<TextView>(id).parent as CardView).setCardBackgroundColor(Color.WHITE)
        }

        fun bind(position: Int) {
            resetCardColors()
            itemClick.onNextHidden()
            val question = questions[position]
            itemView.findViewById<TextView>(ViewIds.questionNo).text =
                context.resources.getString(R.string.questionNo, position + 1)
            glide.load(question.mainImage).into(itemView.findViewById<ImageView>(ViewIds.ex_vowels_img))
            val answers = listOf(question.answer1, question.answer2, question.answer3)
            for (i in optionIds.indices) {
                val option = itemView.findViewById<TextView>(optionIds[i])
                option.text = answers[i]
                // Each bind captures position and answers[i] afresh, so a recycled row reports the
                // question it shows now.
                option.setOnClickListener { selectOption(position, answers[i], option) }
            }
        }

        private fun selectOption(position: Int, answer: String, view: View) {
            resetCardColors()
            (view.parent as CardView).setCardBackgroundColor(selectedColor)
            val question = questions[position]
            // score doubles as the result card's view type: 1 right, 0 wrong.
            val correct = if (answer == question.result) 1 else 0
            itemClick.onAnswerSelected(
                ExerciseResultDto(question.mainImage, question.result, correct, correct, question.objectName, answer),
                position
            )
            // Only a tap on the last question (index 9 of 10, for example) signals completion;
            // earlier questions left unanswered do not hold it back.
            if (position + 1 == questions.size) {
                itemClick.onAllAnswered()
            }
        }
    }
}
