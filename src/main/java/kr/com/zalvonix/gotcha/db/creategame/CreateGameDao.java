package kr.com.zalvonix.gotcha.db.creategame;

import V3.e_2;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * getAll returns an observable list. The other methods take a continuation and return an Object
 * result.
 */
public interface CreateGameDao {
    LiveData<List<CreateGame>> getAll();

    Object fetchAll(e_2 continuation);

    Object insertGame(CreateGame config, e_2 continuation);

    Object deleteGames(CreateGame[] configs, e_2 continuation);

    Object updateGames(CreateGame[] configs, e_2 continuation);
}
