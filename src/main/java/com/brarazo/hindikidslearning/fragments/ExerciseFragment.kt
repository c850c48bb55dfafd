/*
 * Runs an exercise whose questions are read from the "Exercise_Question" JSON argument and shown
 * one per page in a horizontal, non-scrolling list. The adapter reports each answer through
 * adapterListener, which records it in answers and shows the Next button; advanceQuestion then
 * scrolls to the next page and hides the button again. When the adapter reports that all questions
 * are answered, the button label changes and the answers plus NextPosition are packed into the
 * result fragment's arguments. The next tap therefore opens that fragment instead of advancing.
 * onPause writes the same two values back into this fragment's own arguments.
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
import com.brarazo.hindikidslearning.adapter.ExerciseAdapter
import com.brarazo.hindikidslearning.dto.ExerciseAlphabetDto
import com.brarazo.hindikidslearning.dto.ExerciseResultDto
import java.lang.reflect.Type

class ExerciseFragment : BaseFragment() {
    private var questionIndex = 0
    private var nextPosition = 0
    /**
     * Created once per fragment instance and reused, so onAllAnswered replaces its arguments on
     * each completed run.
     */
    private val resultFragment: ExerciseResultFragment2 = ExerciseResultFragment2()
    private val questions = mutableListOf<ExerciseAlphabetDto>()
    private var answers = mutableListOf<ExerciseResultDto>()

    private fun advanceQuestion() {
        questionIndex++
        requireView().findViewById<NonScrollRecyclerView>(ViewIds.questionRecyclerView).scrollToPosition(questionIndex)
        requireView().findViewById<Button>(ViewIds.next).visibility = View.GONE
    }

    private val adapterListener = object : ExerciseAdapter.ExerciseAdapterListener {
        override fun onAnswerSelected(result: ExerciseResultDto, position: Int) {
            // Relies on answers arriving in question order. With 2 stored answers (lastIndex 1), a
            // new answer for position 1 overwrites answers[1], while one for position 2 is
            // appended as the third entry.
            if (answers.lastIndex == position) {
                answers[position] = result
            } else {
                answers.add(result)
            }
            requireView().findViewById<Button>(ViewIds.next).visibility = View.VISIBLE
        }

        override fun onAllAnswered() {
            // Once the label is no longer the advance label, handleNextButton opens the result
            // screen on the next tap.
            requireView().findViewById<Button>(ViewIds.next).text = "परिणाम देखे"
            val bundle: Bundle = Bundle()
            bundle.putString("Exercise_Result", Gson().toJson(answers))
            bundle.putInt("NextPosition", nextPosition)
            resultFragment.arguments = bundle
        }

        override fun onNextHidden() {
            requireView().findViewById<Button>(ViewIds.next).visibility = View.GONE
        }
    }

    private fun setupQuestionList() {
        val questionList: NonScrollRecyclerView = requireView().findViewById<NonScrollRecyclerView>(ViewIds.questionRecyclerView)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false)
        questionList.layoutManager = layoutManager
        questionList.adapter = ExerciseAdapter(mainActivity, questions, adapterListener)
    }

    private fun handleNextButton() {
        // The branch depends only on the button's exact label text; any other label leads to the
        // result fragment.
        if (requireView().findViewById<Button>(ViewIds.next).text == "अगला चित्र") {
            advanceQuestion()
        } else {
            mainActivity.showFragment(resultFragment, null, false)
        }
    }

    override fun onPause() {
        super.onPause()
        val bundle: Bundle = Bundle()
        bundle.putString("Exercise_Result", Gson().toJson(answers))
        bundle.putInt("NextPosition", nextPosition)
        // Throws if the fragment has no arguments bundle; existing keys with the same names are
        // overwritten.
        arguments!!.putAll(bundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_exercise, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.findViewById<Toolbar>(ViewIds.toolbar).setNavigationIcon(R.drawable.ic_back_btn)
        // The lists are fields that outlive the view, so they are emptied first to keep a
        // re-created view from duplicating questions or answers.
        answers.clear()
        questions.clear()
        setupQuestionList()
        requireView().findViewById<Button>(ViewIds.next).setOnClickListener {
            handleNextButton()
        }
        val gson: Gson = Gson()
        val listType: Type = object : TypeToken<List<ExerciseAlphabetDto>>() {}.type
        // Throws if there are no arguments. If the key is missing, questions stays empty and the
        // heading lookup below throws IndexOutOfBoundsException.
        if (arguments?.containsKey("Exercise_Question")!!) {
            questions.addAll(gson.fromJson<List<ExerciseAlphabetDto>>(arguments?.getString("Exercise_Question"),
                    listType))
        }
        requireView().findViewById<TextView>(ViewIds.text).text = questions[0].heading
        // getInt yields 0 when "NextPosition" is absent.
        nextPosition = arguments?.getInt("NextPosition")!!
    }
}
