/*
 * Lists the outcome of each answered question: the image of the chosen option, the image of the
 * correct one, and a right or wrong marker. Rows follow the results list one to one, in its order.
 */
package com.brarazo.hindikidslearning.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.dto.ItemsResultDto

class ResultAdapter(
    private val context: Context,
    private val results: List<ItemsResultDto>
) : RecyclerView.Adapter<ResultAdapter.ResultViewHolder>() {

    /**
     * Every image loaded through this request manager is sized to 300 by 300 pixels by default.
     */
    private val glide: RequestManager = Glide.with(context)
    .apply { setDefaultRequestOptions(RequestOptions().override(300, 300)) }

    inner class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            // Using Glide for loading images
            glide.load(results[position].answerGiven).into(itemView.findViewById<ImageView>(R.id.answerGiven))
            glide.load(results[position].correctAnswer).into(itemView.findViewById<ImageView>(R.id.answerCorrect))

            // Only an isCorrect of 1 counts as right; 0 or any other value shows the incorrect
            // marker.
            if (results[position].isCorrect == 1) {
                glide.load(R.drawable.answer_correct).into(itemView.findViewById<ImageView>(R.id.rightOrWrong))
            } else {
                glide.load(R.drawable.answer_incorrect).into(itemView.findViewById<ImageView>(R.id.rightOrWrong))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.items_result_holder, parent, false)
        return ResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = results.size

}
