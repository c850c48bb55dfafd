/*
 * Runs a counting quiz whose questions arrive as JSON in the fragment arguments and are shown one
 * per page in a horizontal list. The adapter reports each chosen answer through answerCallback,
 * which records it and reveals the next button. When the adapter reports the last question, the
 * button label changes and the answers plus the position value are packed into the navigator
 * fragment's arguments. A later tap on the button then shows that navigator instead of scrolling
 * on, and onPause writes the same data back into this fragment's own arguments.
 */
package com.brarazo.hindikidslearning.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.adapter.NumberExerciseAdapter
import com.brarazo.hindikidslearning.dto.CountingResultDto
import com.brarazo.hindikidslearning.dto.ExerciseCountingDto
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_exercise.*

class ExerciseFragment3 : BaseFragment() {
    // Filled in onViewCreated after setupRecyclerView, and this same list object is the one handed
    // to the adapter.
    private val questions: MutableList<ExerciseCountingDto> = ArrayList()
    private var results: MutableList<CountingResultDto> = ArrayList()
    private var questionIndex: Int = 0
    // Read from the "NextPosition" argument and passed on unchanged; Bundle.getInt gives 0 when
    // the key is absent.
    private var nextPosition: Int = 0
    private val navigator = ExerciseNavigator()

    private val answerCallback = object : NumberExerciseAdapter.ItemClickListener {
        override fun onAnswerSelected(result: CountingResultDto, position: Int) {
            // An answer for the position of the last recorded entry replaces it, and any other
            // position appends. With 3 answers (lastIndex 2), a new choice at position 2
            // overwrites the third, while position 3 adds a fourth.
            if (results.lastIndex == position)
                results[position] = result
            else
                results.add(result)
            next.visibility = View.VISIBLE
        }

        override fun onLastQuestionAnswered() {
            // advanceOrFinish compares against the other label, so this change is what makes the
            // next tap open the results.
            next.text = "परिणाम देखे"

            val bundle = Bundle()
            // The answers are serialized at this moment, so the navigator gets the list as it
            // stands when this callback runs.
            bundle.putString("Exercise_Result", Gson().toJson(results))
            bundle.putInt("NextPosition", nextPosition)
            // The navigator gets its arguments here, before advanceOrFinish shows it.
            navigator.arguments = bundle
        }

        override fun onQuestionDisplayed() {
            next.visibility = View.GONE
        }
    }

    private fun showNextQuestion() {
        // The index only grows; scrolling moves the horizontal list to that page.
        questionIndex++
        questionRecyclerView.scrollToPosition(questionIndex)
        next.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        questionRecyclerView.layoutManager = LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false)
        questionRecyclerView.adapter = NumberExerciseAdapter(mainActivity, questions, answerCallback)
    }

    private fun advanceOrFinish() {
        // The button keeps its "next picture" label until the last answer switches it to the result label
        if (next.text == "अगला चित्र")
            showNextQuestion()
        else
            mainActivity.showFragment(navigator, null, false)
    }

    override fun onPause() {
        super.onPause()
        val bundle = Bundle()
        bundle.putString("Exercise_Result", Gson().toJson(results))
        bundle.putInt("NextPosition", nextPosition)
        // putAll merges into the existing arguments, so "Exercise_Question" is kept and only the
        // two keys written here are replaced.
        arguments!!.putAll(bundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_exercise, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity.toolbar.setNavigationIcon(R.drawable.ic_back_btn)

        // Clearing first keeps a recreated view from holding duplicate questions or stale answers.
        results.clear()
        questions.clear()

        text.text = "सही चित्र का चयन करें"

        setupRecyclerView()
        next.setOnClickListener { advanceOrFinish() }

        val gson = Gson()
        val listType = object : TypeToken<List<ExerciseCountingDto>>() {}.type

        // Without the "Exercise_Question" key the question list stays empty.
        if (arguments?.containsKey("Exercise_Question")!!) {
            questions.addAll(gson.fromJson(arguments?.getString("Exercise_Question"), listType))
        }
        nextPosition = arguments!!.getInt("NextPosition")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
