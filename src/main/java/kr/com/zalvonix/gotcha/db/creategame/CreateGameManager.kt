/*
 * Builds a repository over the app database's game DAO and passes calls through to it. Reads
 * return the repository's LiveData directly. Each write starts on GlobalScope with the IO
 * dispatcher, so it returns before the database work ends and separate writes are not ordered
 * against each other.
 */
package kr.com.zalvonix.gotcha.db.creategame

import android.content.Context

import androidx.lifecycle.LiveData

import kr.com.zalvonix.gotcha.db.AppDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CreateGameManager(context: Context) {
    private val dao = AppDatabase.getDatabase(context).createGameDao()
    private val repository = CreateGameRepository(dao)

    fun getAllGames(): LiveData<List<CreateGame>> {
        return repository.allGames
    }

    fun insertGame(createGame: CreateGame) {
        GlobalScope.launch(Dispatchers.IO) {
            repository.insertGame(createGame)
        }
    }

    fun deleteGame(createGame: CreateGame) {
        GlobalScope.launch(Dispatchers.IO) {
            repository.deleteGame(createGame)
        }
    }

    /**
     * Runs the repository's update-or-insert by key in the background, and the caller gets no
     * result or error back.
     */
    fun saveGame(createGame: CreateGame) {
        GlobalScope.launch(Dispatchers.IO) {
            repository.saveGame(createGame)
        }
    }
}
