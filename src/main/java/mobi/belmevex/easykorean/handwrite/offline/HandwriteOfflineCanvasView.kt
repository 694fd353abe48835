/*
 * Turns finger drawing into kanji candidates. Each gesture is drawn as a smoothed Path and also
 * saved as an InputStroke that holds only its start and end points. Undo and redo move the path
 * and its stroke between paired stacks so the two stay in step. getKanjiResultList feeds the saved
 * strokes to the shared KanjiList, which is parsed from an asset on a background task. Touches are
 * refused until that list has been loaded.
 */
package mobi.belmevex.easykorean.handwrite.offline

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.IOException
import java.io.InputStream
import java.util.Stack
import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.handwrite.kanjirecognize.AddingStrokeListener
import mobi.belmevex.easykorean.handwrite.kanjirecognize.DataLoadedListener
import mobi.belmevex.easykorean.handwrite.kanjirecognize.InputStroke
import mobi.belmevex.easykorean.handwrite.kanjirecognize.KanjiInfo
import mobi.belmevex.easykorean.handwrite.kanjirecognize.KanjiList
import mobi.belmevex.easykorean.handwrite.kanjirecognize.KanjiMatch

class HandwriteOfflineCanvasView(val mContext: Context, attrs: AttributeSet) :
    View(mContext, attrs) {
    private var mStrokeAddListener: AddingStrokeListener? = null
    private var mDataLoadedListener: DataLoadedListener? = null
    /**
     * Holds every finished or in-progress path; onDraw repaints them all each frame, so undo only
     * has to pop.
     */
    private var mPathStack: Stack<Path?>? = null
    /**
     * Undone paths, paired one-to-one with mRedoStrokeStack entries.
     */
    private var mRedoStack: Stack<Path?>? = null
    private var mRedoStrokeStack: Stack<InputStroke>? = null
    private var mStrokeArrayList: ArrayList<InputStroke>? = null
    /**
     * Result of the last onRecognize; it is left unchanged when no list is loaded.
     */
    private var mKanjiMatches: Array<KanjiMatch>? = null
    private var mPaint: Paint? = null
    private var mPath: Path? = null
    private var mX = 0f
    private var mY = 0f
    private var startX = 0f
    private var startY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var mWidth = 0
    private var mHeight = 0
    private var bitmap: Bitmap? = null
    private var canvas: Canvas? = null

    //Offline data
    private var isOpened: Boolean = false
    private var databaseStream: InputStream? = null

    init {
        initCanvas()

        // mKanjiList lives in the companion object, so views created after a successful load skip
        // parsing.
        if (mKanjiList == null) openRecognizeFile()
        else isOpened = true

        isFocusable = false
    }

    fun getMWidth(): Int {
        return mWidth
    }

    fun setMWidth(width: Int) {
        mWidth = width
    }

    fun getMHeight(): Int {
        return mHeight
    }

    fun setMHeight(height: Int) {
        mHeight = height
    }

    fun getStroke(): Int {
        return if (mStrokeArrayList != null) mStrokeArrayList!!.size else 0
    }

    fun getKanjiResultList(): ArrayList<String> {
        // Copies the recorded strokes into an array, because onRecognize takes an array.
        var strokes = Array<InputStroke>(mStrokeArrayList!!.size, { index ->
            mStrokeArrayList!![index]
        })

        onRecognize(strokes, KanjiInfo.MatchAlgorithm.STRICT)

        var kanjiList = arrayListOf<String>()

        // If the list was not loaded, onRecognize only starts a load, so this returns the previous
        // matches, or an empty list if there were none.
        if (mKanjiMatches != null)
            for (element in mKanjiMatches!!)
                kanjiList.add(element.getKanji().kanji)

        invalidate()
        return kanjiList
    }

    fun setStrokeAddListener(listener: AddingStrokeListener) {
        mStrokeAddListener = listener
    }

    fun setDataLoadedListener(listener: DataLoadedListener) {
        mDataLoadedListener = listener
    }

    private fun initCanvas() {
        mPath = Path()
        mPathStack = Stack()
        mRedoStack = Stack()
        mRedoStrokeStack = Stack()
        mStrokeArrayList = ArrayList()

        mPaint = Paint()
        mPaint!!.isAntiAlias = true
        mPaint!!.color = Color.DKGRAY
        mPaint!!.style = Paint.Style.STROKE
        mPaint!!.strokeJoin = Paint.Join.ROUND
        mPaint!!.strokeWidth = resources.getDimensionPixelSize(R.dimen.hwCanvasWidth).toFloat()
    }

    fun openRecognizeFile() {
        // doInBackground runs on a worker thread and does the slow parse; onPostExecute runs on
        // the UI thread afterwards.
        object : AsyncTask<Void, Void, Boolean>() {
            override fun doInBackground(vararg voids: Void): Boolean? {

                try {
                    databaseStream = mContext.assets.open("strokes-20100823.xml")
                    mKanjiList = KanjiList(databaseStream)
                } catch (e: IOException) {
                    e.printStackTrace()
                    // On failure, isOpened stays false, so the next touch tries the load again.
                    return false
                }
                return true
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)

                // The result is always true or false, so the listener is told even when loading
                // failed.
                if (result != null) {
                    isOpened = result
                    if (mDataLoadedListener != null) {
                        mDataLoadedListener!!.onDataLoaded()
                    }
                }
            }
        }.execute()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        for (p in mPathStack!!) {
            canvas.drawPath(p!!, mPaint!!)
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)

        if (width > 0 && height > 0) {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                canvas = Canvas(bitmap!!)
            } catch (ex: OutOfMemoryError) {
                ex.printStackTrace()
            }

        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false refuses the rest of this gesture; each new touch while loading asks for
        // the file again.
        if (!isOpened){
            openRecognizeFile()
            return false
        }

        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startTouch(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                moveTouch(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                upTouch(x, y)
                invalidate()
            }
            // A cancel records no stroke, so stroke count and path stack stay aligned.
            MotionEvent.ACTION_CANCEL -> {
                // No up comes, so no stroke: the path pushed on touch down goes as well.
                mPathStack!!.remove(mPath)
                invalidate()
            }
        }

        return true
    }

    protected fun startTouch(x: Float, y: Float) {
        mPath = Path()
        // The path is pushed at touch down so it shows while the finger is still moving.
        mPathStack!!.push(mPath)
        mPath!!.moveTo(x, y)
        mX = x
        mY = y
        setStartCoordinate(x, y)
    }

    /**
     * Move
     *
     * @param x from moved event
     * @param y from moved event
     */
    private fun moveTouch(x: Float, y: Float) {
        val dx: Float
        val dy: Float

        dx = Math.abs(x - mX)
        dy = Math.abs(y - mY)

        // Points closer than TOLERANCE on both axes are skipped to reduce jitter. For example,
        // from (10,10) a move to (12,13) is ignored.
        if (dx >= TOLERANCE || dy >= TOLERANCE) {
            // The previous point is the control point and the midpoint is the end point, which
            // smooths the line. For example, from (10,10) to (20,10) this gives
            // quadTo(10,10,15,10).
            if (mPath != null) mPath!!.quadTo(mX, mY, (x + mX) / 2f, (y + mY) / 2f)
            mX = x
            mY = y
        }
    }


    /**
     * Up
     *
     */
    private fun upTouch(xEvent: Float, yEvent: Float) {
        // Closes the curve at the last accepted point; the up event's own position goes only into
        // the stroke's end coordinate.
        mPath!!.lineTo(mX, mY)
        setEndCoordinate(xEvent, yEvent)

        // Only the endpoints are kept for matching, so the shape between them is not passed on.
        var stroke = InputStroke(startX, startY, lastX, lastY)
        mStrokeArrayList!!.add(stroke)

        // A new stroke discards any redo history so redo cannot restore paths out of order.
        mRedoStrokeStack!!.clear()
        mRedoStack!!.clear()

        if (mStrokeAddListener != null) {
            mStrokeAddListener!!.onStrokeAddListener()
        }
    }

    fun clearCanvas() {
        mPathStack!!.clear()
        mStrokeArrayList!!.clear()
        mRedoStrokeStack!!.clear()
        mRedoStack!!.clear()

        if (mStrokeAddListener != null) {
            mStrokeAddListener!!.onStrokeAddListener()
        }

        invalidate()
    }

    /**
     * Pops the newest path and stroke together, keeping mStrokeArrayList in step with mPathStack;
     * the listener is called even when nothing was undone.
     */
    fun undoCanvas() {
        if (!mPathStack!!.empty()) {
            mRedoStack!!.push(mPathStack!!.pop())

            if (!mStrokeArrayList!!.isEmpty()) {
                var index = mStrokeArrayList!!.size - 1
                mRedoStrokeStack!!.push(mStrokeArrayList!![index])
                mStrokeArrayList!!.removeAt(index)
            }
        }
        if (mStrokeAddListener != null) {
            mStrokeAddListener!!.onStrokeAddListener()
        }

        invalidate()
    }

    fun redoCanvas() {
        if (!mRedoStack!!.empty()) {
            mPathStack!!.push(mRedoStack!!.pop())

            // A stroke is restored only along with a path, matching how undo pushed them.
            if (!mRedoStrokeStack!!.empty()) mStrokeArrayList!!.add(mRedoStrokeStack!!.pop())
        }

        if (mStrokeAddListener != null) {
            mStrokeAddListener!!.onStrokeAddListener()
        }
        invalidate()
    }

    private fun setStartCoordinate(sX: Float, sY: Float) {
        startX = sX
        startY = sY
    }

    private fun setEndCoordinate(eX: Float, eY: Float) {
        lastX = eX
        lastY = eY
    }

    private fun onRecognize(strokes: Array<InputStroke>, algo: KanjiInfo.MatchAlgorithm) {
        // Builds a KanjiInfo from the strokes in drawing order; finish is called once all strokes
        // are added and before matching.
        var drawn = KanjiInfo("?")
        for (s in strokes) {
            drawn.addStroke(s)
        }
        drawn.finish()

        if (mKanjiList != null) {
            mKanjiMatches = mKanjiList!!.getTopMatches(drawn, algo, null)
        } else {
            // With no list yet, matching is skipped and a background load is started instead.
            openRecognizeFile()
        }
    }


    companion object {
        /**
         * Minimum move, in the same units as MotionEvent x and y, before a touch point extends the
         * path.
         */
        private val TOLERANCE = 4f
        var mKanjiList: KanjiList? = null
    }


}
