/*
 * Each pair is an inverse: a name written by one reads back as the same constant, and a Date
 * round-trips through its millisecond count.
 */
package converter

import androidx.room.TypeConverter

import java.util.Date

import kr.com.zalvonix.gotcha.creategame.model.GameType
import kr.com.zalvonix.gotcha.view.GnbItem

/**
 * Room type converters for both DAOs: enums are stored by name, dates as epoch milliseconds. A null
 * value stays null both ways.
 */
class Converters {
    @TypeConverter
    fun gameTypeToString(gameType: GameType?): String? = gameType?.name

    /**
     * valueOf throws IllegalArgumentException for a name that no constant has, so a stored name
     * must still match a GameType constant exactly.
     */
    @TypeConverter
    fun stringToGameType(value: String?): GameType? = value?.let { GameType.valueOf(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time

    /**
     * Same result as dateToTimestamp, but without the annotation, so Room does not register it as
     * a converter.
     */
    fun fromDate(date: Date?): Long? = dateToTimestamp(date)

    @TypeConverter
    fun timestampToDate(value: Long?): Date? = value?.let { Date(it) }

    fun toDate(value: Long?): Date? = timestampToDate(value)

    @TypeConverter
    fun fromGnbItem(gnbItem: GnbItem?): String? = gnbItem?.name

    @TypeConverter
    fun toGnbItem(value: String?): GnbItem? = value?.let { GnbItem.valueOf(it) }
}
