/*
 * Holds one saved game setup as an immutable record whose nine fields map one to one onto stored
 * columns, with player names and colors kept as JSON text. getPlayerNameList parses the names text
 * with Gson on each call. toCreateGameRequest copies the fields into a request object, turning
 * createdAt into epoch milliseconds. equals, hashCode and toString cover all nine fields.
 */
package kr.com.zalvonix.gotcha.db.creategame;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest;
import kr.com.zalvonix.gotcha.creategame.model.GameType;

/**
 * 게임 설정 정보를 저장하는 엔티티
 */
public final class CreateGame {
    private final String key;
    
    private final GameType gameType;
    
    private final Integer winnerNumber;
    
    private final Integer groupNumber;
    
    private final String playerNameListJson; // JSON으로 저장
    
    private final String colorListJson; // JSON으로 저장
    
    private final Integer scheduledTime; // nullable
    
    private final Date createdAt;
    
    private final Date updatedAt;

    public CreateGame(
            String key,
            GameType gameType,
            Integer winnerNumber,
            Integer groupNumber,
            String playerNameListJson,
            String colorListJson,
            Integer scheduledTime,
            Date createdAt,
            Date updatedAt) {
        this.key = key;
        this.gameType = gameType;
        this.winnerNumber = winnerNumber;
        this.groupNumber = groupNumber;
        this.playerNameListJson = playerNameListJson;
        this.colorListJson = colorListJson;
        this.scheduledTime = scheduledTime;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getKey() {
        return key;
    }

    public GameType getGameType() {
        return gameType;
    }

    public Integer getWinnerNumber() {
        return winnerNumber;
    }

    public Integer getGroupNumber() {
        return groupNumber;
    }

    public String getPlayerNameListJson() {
        return playerNameListJson;
    }

    public String getColorListJson() {
        return colorListJson;
    }

    public Integer getScheduledTime() {
        return scheduledTime;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    // 플레이어 이름 JSON을 리스트로 변환
    public List<String> getPlayerNameList() {
        // A new Gson is built and the text is parsed again on every call, so each call returns a
        // fresh list, and changing that list leaves playerNameListJson as it was.
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
        // builds an ArrayList of String rather than a list of untyped values.
        Type listType = new TypeToken<ArrayList<String>>(){}.getType();
        return (List<String>) gson.fromJson(playerNameListJson, listType);
    }

    // CreateGameRequest로 변환하는 메서드
    public CreateGameRequest toCreateGameRequest() {
        // createdAt must not be null here, because getTime is called on it; the two JSON strings
        // are passed on as unparsed text.
        return new CreateGameRequest(
                gameType,
                winnerNumber,
                groupNumber,
                createdAt.getTime(), // Date를 Long으로 변환
                scheduledTime,
                playerNameListJson,
                colorListJson
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CreateGame)) return false;

        CreateGame that = (CreateGame) o;

        if (!Objects.equals(key, that.key)) return false;
        // gameType is compared by reference, while every other field goes through Objects.equals,
        // which counts two nulls as equal.
        if (gameType != that.gameType) return false;
        if (!Objects.equals(winnerNumber, that.winnerNumber)) return false;
        if (!Objects.equals(groupNumber, that.groupNumber)) return false;
        if (!Objects.equals(playerNameListJson, that.playerNameListJson)) return false;
        if (!Objects.equals(colorListJson, that.colorListJson)) return false;
        if (!Objects.equals(scheduledTime, that.scheduledTime)) return false;
        if (!Objects.equals(createdAt, that.createdAt)) return false;
        return Objects.equals(updatedAt, that.updatedAt);
    }

    @Override
    public int hashCode() {
        // Unlike equals, this dereferences key, gameType, playerNameListJson, colorListJson,
        // createdAt and updatedAt directly, so a null in any of them throws NullPointerException;
        // only the three Integer fields fall back to 0.
        int result = key.hashCode();
        // Each step multiplies the running value by 31 and adds the next field's hash; int
        // overflow simply wraps around.
        result = 31 * result + gameType.hashCode();
        result = 31 * result + (winnerNumber != null ? winnerNumber.hashCode() : 0);
        result = 31 * result + (groupNumber != null ? groupNumber.hashCode() : 0);
        result = 31 * result + playerNameListJson.hashCode();
        result = 31 * result + colorListJson.hashCode();
        result = 31 * result + (scheduledTime != null ? scheduledTime.hashCode() : 0);
        result = 31 * result + createdAt.hashCode();
        result = 31 * result + updatedAt.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "CreateGame(key=" + key + ", gameType=" + gameType + 
                ", winnerNumber=" + winnerNumber + ", groupNumber=" + groupNumber +
                ", playerNameListJson=" + playerNameListJson +
                ", colorListJson=" + colorListJson +
                ", scheduledTime=" + scheduledTime +
                ", createdAt=" + createdAt + ", updatedAt=" + updatedAt + ")";
    }
}
