/*
 * Exposes the repository's choosers as items and saves a chosen Chooser by handing it to the
 * repository's insert.
 */
package app.chooser

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kr.com.zalvonix.gotcha.db.AppDatabase

class ItemViewModel(context: Context) {

    private val dao = AppDatabase.getInstance(context = context).chooserDao()
    private val repository = ChooserRepository(dao)
    val items = repository.choosers

    fun saveChoice(chooser: Chooser) {
        // The insert runs in a coroutine on the IO dispatcher, so this call returns before the
        // save finishes.
        GlobalScope.launch(Dispatchers.IO) { repository.insert(chooser) }
    }
}
