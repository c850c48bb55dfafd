/*
 * Shows a list of counting results, one row per CountingResultDto. Each row loads the given answer
 * and the correct answer through Glide and marks the row with a correct or incorrect icon. All
 * rows share one Glide request manager, which is sized once at construction.
 */
package com.brarazo.hindikidslearning.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.dto.CountingResultDto

class CountingResultAdapter(
    private val context: Context,
    private val results: List<CountingResultDto>
) : RecyclerView.Adapter<CountingResultAdapter.CountingResultHolder>() {

    /**
     * One request manager serves every row and is bound to the lifecycle of the passed context.
     */
    private val glide = Glide.with(context)

    init {
        // Every later load made through glide is decoded at 300 by 300 pixels unless that request
        // overrides it.
        glide.setDefaultRequestOptions(RequestOptions()
            .override(300,300))
    }

    override fun onBindViewHolder(holder: CountingResultHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountingResultHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.counting_result_holder, parent, false)
        return CountingResultHolder(view)
    }

    override fun getItemCount(): Int {
        return results.size
    }

    inner class CountingResultHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {

            glide.load(results[position].answerGiven)
                .into(
                    itemView.findViewById<ImageView>(ViewIds.answerGiven)
                )

            glide.load(results[position].correctAnswer)
                .into(
                    itemView.findViewById<ImageView>(ViewIds.answerCorrect)
                )

            // Only the value 1 counts as correct, so 0 or any other value shows the incorrect
            // icon.
            if(results[position].isCorrect == 1) {
                glide.load(R.drawable.answer_correct)
                    .into(
                        itemView.findViewById<ImageView>(ViewIds.rightOrWrong)
                    )
            } else {
                glide.load(R.drawable.answer_incorrect)
                    .into(
                        itemView.findViewById<ImageView>(ViewIds.rightOrWrong)
                    )
            }
        }
    }
}
