/*
 * Runs a quiz one question at a time. Questions arrive as Gson JSON in the arguments and sit in a
 * horizontal list, and the Next button moves that list forward one position. The adapter reports
 * answers through answerListener, which records them by position and shows or hides the button. On
 * the last question, answerListener copies the results into the arguments of a prepared
 * ExerciseResultFragment, which the button then opens. NextPosition is read from the arguments and
 * passed on unchanged.
 */
package com.brarazo.hindikidslearning.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.Utils.NonScrollRecyclerView
import com.brarazo.hindikidslearning.adapter.ExerciseAdapter2
import com.brarazo.hindikidslearning.dto.ExerciseItemDto
import com.brarazo.hindikidslearning.dto.ItemsResultDto

class ExerciseFragment2 : BaseFragment() {

    /**
     * Created once together with this fragment. onLastQuestion fills its arguments before
     * onNextPressed shows it.
     */
    private val resultFragment = ExerciseResultFragment()
    private val questions = ArrayList<ExerciseItemDto>()
    private val results = ArrayList<ItemsResultDto>()
    /**
     * Index of the question currently scrolled into view, starting at 0.
     */
    private var currentQuestion = 0
    private var nextPosition = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_exercise, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.findViewById<Toolbar>(ViewIds.toolbar)
            .setNavigationIcon(R.drawable.ic_back_btn)
        results.clear()
        questions.clear()
        val itemName = arguments?.getString("ITEM_NAME")
        requireView().findViewById<TextView>(ViewIds.text).text =
            resources.getString(R.string.itemsExerciseTitle, itemName)
        setupQuestionList()
        requireView().findViewById<Button>(ViewIds.next).setOnClickListener { onNextPressed() }

        val gson = Gson()
        val type = QuestionListTypeToken().type
        // Needs arguments to be set, because with none the !! throws. If the key is absent, the
        // question list stays empty.
        if (arguments?.containsKey("Exercise_Question")!!) {
            val questionsList: List<ExerciseItemDto> = gson.fromJson(arguments?.getString("Exercise_Question"), type)
            questions.addAll(questionsList)
        }
        // getInt returns 0 when NextPosition is absent.
        nextPosition = arguments!!.getInt("NextPosition")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        val bundle = Bundle()
        // Writes the current results and NextPosition into this fragment's own arguments,
        // overwriting earlier values under the same keys.
        bundle.putString("Exercise_Result", Gson().toJson(results))
        bundle.putInt("NextPosition", nextPosition)
        arguments!!.putAll(bundle)
    }

    private val answerListener = object : ExerciseAdapter2.ExerciseClickListener {
        override fun onAnswerSelected(result: ItemsResultDto, position: Int) {
            // Replaces the answer when the position is the last one recorded, and otherwise
            // appends. After question 0 is answered, lastIndex is 0, so a new choice on 0 replaces
            // that answer and an answer on 1 is added. Any other position is also appended.
            if (results.lastIndex == position) {
                results[position] = result
            } else {
                results.add(result)
            }
            requireView().findViewById<Button>(ViewIds.next).visibility = View.VISIBLE
        }

        override fun onSelectionReset() {
            requireView().findViewById<Button>(ViewIds.next).visibility = View.GONE
        }

        override fun onLastQuestion() {
            // This label is what makes onNextPressed open the results instead of scrolling.
            requireView().findViewById<Button>(ViewIds.next).text = "परिणाम देखे"
            val bundle = Bundle()
            bundle.putString("Exercise_Result", Gson().toJson(results))
            bundle.putInt("NextPosition", nextPosition)
            resultFragment.arguments = bundle
        }
    }

    private fun setupQuestionList() {
        requireView().findViewById<NonScrollRecyclerView>(ViewIds.questionRecyclerView).layoutManager =
            LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<NonScrollRecyclerView>(ViewIds.questionRecyclerView).adapter =
            ExerciseAdapter2(mainActivity, questions, answerListener)
    }

    private fun onNextPressed() {
        // Checked against one fixed label. Any other text, such as the one onLastQuestion sets,
        // opens the result screen.
        if (requireView().findViewById<Button>(ViewIds.next).text == "अगला चित्र") {
            showNextQuestion()
        } else {
            mainActivity.showFragment(resultFragment, null, false)
        }
    }

    private fun showNextQuestion() {
        currentQuestion += 1
        // Moves the list one position forward, then hides the button until the adapter reports the
        // next answer.
        requireView().findViewById<NonScrollRecyclerView>(ViewIds.questionRecyclerView).scrollToPosition(currentQuestion)
        requireView().findViewById<Button>(ViewIds.next).visibility = View.GONE
    }

    /**
     * The subclass keeps the generic List<ExerciseItemDto> type at runtime, so Gson can build a
     * typed list.
     */
    class QuestionListTypeToken : TypeToken<List<ExerciseItemDto>>()
}
