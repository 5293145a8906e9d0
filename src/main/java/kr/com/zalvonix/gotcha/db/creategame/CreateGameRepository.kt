package kr.com.zalvonix.gotcha.db.creategame

import androidx.lifecycle.LiveData

class CreateGameRepository(private val createGameDao: CreateGameDao) {
    val allGames: LiveData<List<CreateGame>> = createGameDao.getAll()

    suspend fun insertGame(game: CreateGame) {
        createGameDao.insertGame(game)
    }

    suspend fun deleteGame(game: CreateGame) {
        createGameDao.deleteGames(arrayOf(game))
    }

    // Updates the stored game with the same key, or inserts it if there is none.
    suspend fun saveGame(createGame: CreateGame) {
        // Each save reads every stored game just to check one key.
        val gameList = createGameDao.fetchAll()
        if (gameList.any { it.key == createGame.key }) {
            createGameDao.updateGames(arrayOf(createGame))
        } else {
            createGameDao.insertGame(createGame)
        }
    }
}
