package mobi.belmevex.easykorean.database.note_vocabulary

/** The user's own note on a word (the quick-lookup panel's "📝" line). */
data class NoteVocabulary(val word: String, val note: String?)
