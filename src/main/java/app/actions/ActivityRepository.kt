package app.actions

import android.content.Context
import androidx.collection.LongSparseArray
import app.competency.unlock.MasteryService
import app.course.model.HasCategories
import app.course.model.ListItem
import app.quiz.model.Quiz
import app.quiz.model.QuizQuestion
import app.showcase.download2.CoachingSessionStore
import com.pelneria.android.surge9.content.model.QuizAnswer
import com.pelneria.android.surge9.common.model.constant.MasteryClassification

/**
 * The questions of the quizzes being shown or taken, kept per quiz id: the active questions
 * (answerable or not; only answerable ones are scored) in their sort order, with the ones whose
 * competencies are all mastered ("passed") ahead of the others, and the building-block graph used
 * to interleave them.
 */
object ActivityRepository {

    /** Building blocks (competency ids) of each question of one quiz. */
    class Graph(val adjacency: Map<Long, Collection<Long>>)

    private val questions = HashMap<Long, List<QuizQuestion>>()
    private val passedCounts = HashMap<Long, Int>()
    private val userAnswers = HashMap<Long, List<QuizAnswer>>()

    val graphs = LongSparseArray<Graph>()

    /** Reloads the question list of [quiz], passed questions first. */
    fun update(context: Context, quiz: Quiz) {
        val active = (quiz.questions ?: ArrayList()).filter { it.isActive }.sorted()
        val showcaseId = ShowcaseStore.getInstance(context)?.showcaseId
        val statuses = if (showcaseId != null) MasteryService(context).getCompetencyMasteryStatuses(showcaseId) else null
        val (passed, others) = active.partition { question ->
            val categories = question.categories
            statuses != null && !categories.isNullOrEmpty() &&
                    categories.all { statuses.get(it, null) == MasteryClassification.Mastered }
        }
        synchronized(this) {
            questions[quiz.id] = passed + others
            passedCounts[quiz.id] = passed.size
        }
    }

    /** Same as [update]: called before the details screen counts the questions. */
    fun prepareQuiz(context: Context, quiz: Quiz) = update(context, quiz)

    fun getQuestions(quizId: Long): List<QuizQuestion> = synchronized(this) { questions[quizId] ?: emptyList() }

    fun getQuestion(quizId: Long, questionId: Long): QuizQuestion? = getQuestions(quizId).firstOrNull { it.id == questionId }

    fun findQuestion(quizId: Long, questionId: Long): QuizQuestion? = getQuestion(quizId, questionId)

    /** Re-reads the quiz's questions against the current mastery before answers are counted. */
    fun saveProgress(context: Context, quiz: Quiz) = update(context, quiz)

    fun countQuestions(quiz: Quiz): Int = getQuestions(quiz.id).size

    fun getQuestionCount(quiz: Quiz): Int = countQuestions(quiz)

    fun countPassedQuestions(quizId: Long): Int = synchronized(this) { passedCounts[quizId] ?: 0 }

    /** Builds the question → building blocks graph of the quiz's current questions. */
    fun buildGraph(quizId: Long) {
        val adjacency = HashMap<Long, Collection<Long>>()
        for (question in getQuestions(quizId)) {
            adjacency[question.id] = question.categories ?: ArrayList()
        }
        graphs.put(quizId, Graph(adjacency))
    }

    /** The results are shown: the question list is read again against the mastery the run changed. */
    fun markViewed(context: Context, quiz: Quiz) = update(context, quiz)

    /** Keeps the answers of the quiz's last run, for its recommendations. */
    fun saveUserAnswers(context: Context, quizId: Long, answers: List<QuizAnswer>) {
        synchronized(this) { userAnswers[quizId] = ArrayList(answers) }
    }

    /**
     * The showcase's items that teach a competency of a question answered wrong in the last run
     * (or, with no run kept, in the latest stored result).
     */
    fun getRecommendedItems(context: Context, quizId: Long): ArrayList<ListItem> {
        val items = ArrayList<ListItem>()
        val store = ShowcaseStore.getInstance(context) ?: return items
        val answers = synchronized(this) { userAnswers[quizId] }
            ?: CoachingSessionStore(context).findResult(store.showcaseId, quizId, null)?.answers ?: return items
        val quiz = store.getQuiz(quizId) ?: return items
        val competencies = HashSet<Long>()
        for (answer in answers) {
            if (answer.correct != false) continue
            quiz.questions?.firstOrNull { it.id == answer.questionId }?.categories?.let { competencies.addAll(it) }
        }
        if (competencies.isEmpty()) return items
        val candidates = store.resources + store.courses + store.primers + store.checklists + store.flashcardDecks
        for (item in candidates) {
            if (item is ListItem && item is HasCategories && item.categories.orEmpty().any { it in competencies }) {
                items.add(item)
            }
        }
        return items
    }
}
