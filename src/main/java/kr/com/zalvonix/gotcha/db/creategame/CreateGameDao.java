/*
 * Declares access to stored CreateGame records: an observable LiveData list, a one-shot suspending
 * fetch, and suspending insert, bulk delete and bulk update.
 */
package kr.com.zalvonix.gotcha.db.creategame;

import kotlin.coroutines.Continuation;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface CreateGameDao {
    LiveData<List<CreateGame>> getAll();

    Object fetchAll(Continuation<? super List<CreateGame>> continuation);

    Object insertGame(CreateGame config, Continuation continuation);

    Object deleteGames(CreateGame[] configs, Continuation continuation);

    Object updateGames(CreateGame[] configs, Continuation continuation);
}
