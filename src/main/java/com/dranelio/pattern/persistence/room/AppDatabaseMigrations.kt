/*
 * Holds the Room schema migrations that take the database from version 1 to 19, each one a
 * Migration whose migrate body runs SQL on the SupportSQLiteDatabase it is given. ALL collects
 * them in version order. Two private helpers do the shared work. migrateJsonData parses every
 * row's `json` text, lets a callback edit the Jackson tree and writes it back only when the
 * callback returns true. alterTableStructure rebuilds a table into a new column layout by rename,
 * create, copy and drop. Any JSON that cannot be read or updated aborts the running migration with
 * IllegalStateException.
 */
package com.dranelio.pattern.persistence.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.BooleanNode
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode
import com.dranelio.pattern.network.json.SharedObjectMapper
import kotlin.io.use
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

object AppDatabaseMigrations {
  @JvmField
  val MIGRATION_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
        """
                CREATE TABLE IF NOT EXISTS `Survey` (
                    `href` TEXT NOT NULL, 
                    `json` TEXT NOT NULL, 
                    PRIMARY KEY(`href`)
                )
                """
      )
    }
  }

  @JvmField
  val MIGRATION_2_3: Migration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // The new column is nullable with no default, so every existing message row reads NULL for
      // collapse_key.
      database.execSQL("ALTER TABLE `message` ADD COLUMN `collapse_key` TEXT")
    }
  }

  @JvmField
  val MIGRATION_3_4: Migration = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // Replaces a single `survey` field with a `surveys` array of wrapper objects, e.g.
      // {"survey":S} becomes {"surveys":[{"survey":S,"position":"none"}]}. An object without
      // `survey` still gains "surveys":[] and is rewritten, while a non-object node returns false
      // so its row is left as stored.
      val convertJson: (node: JsonNode) -> Boolean =
        ok@{ node: JsonNode ->
          if (node !is ObjectNode) {
            return@ok false
          }

          val surveysArray = JsonNodeFactory.instance.arrayNode()
          // ObjectNode.get returns null only for a missing key; an explicit JSON null comes back
          // as a NullNode and is wrapped like any other value.
          node["survey"]?.let<JsonNode, Unit> { surveyNode ->
            surveysArray.add(
              JsonNodeFactory.instance.objectNode()
                .set<ObjectNode>("survey", surveyNode)
                .put("position", "none")
            )
          }

          node.set<JsonNode>("surveys", surveysArray)
          // Removal happens after the wrapper holds surveyNode, so the original value is moved
          // into the array rather than lost.
          node.remove("survey")

          return@ok true
        }
      // The same lambda serves both tables, so their stored JSON ends up in one shape.
      migrateJsonData(database, "task", convertJson)
      migrateJsonData(database, "ad_hoc_task_template", convertJson)
    }
  }

  @JvmField
  val MIGRATION_4_5: Migration = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
        """
                CREATE TABLE IF NOT EXISTS `work_extra` (
                    `uuid` TEXT NOT NULL, 
                    `json` TEXT NOT NULL, 
                    PRIMARY KEY(`uuid`)
                )
                """
      )

      // These tables must exist at version 4, because DROP TABLE without IF EXISTS throws when a
      // table is absent and the migration then fails.
      database.execSQL("DROP TABLE `job_holder`")
      database.execSQL("DROP TABLE `job_tag`")
    }
  }

  @JvmField
  val MIGRATION_5_6: Migration = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // Nullable with no default, so rows that predate this version hold NULL here.
      database.execSQL("ALTER TABLE `task` ADD COLUMN `skip_completion_dialog` INTEGER")
    }
  }

  @JvmField
  val MIGRATION_6_7: Migration = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // DEFAULT 0 fills existing rows with 0 rather than NULL.
      database.execSQL("ALTER TABLE `task` ADD COLUMN `chartable` INTEGER DEFAULT 0")
    }
  }

  @JvmField
  val MIGRATION_7_8: Migration = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
        """
                CREATE TABLE IF NOT EXISTS `recent_food` (
                    `identifier` TEXT NOT NULL, 
                    `uses` INTEGER NOT NULL, 
                    `food_json` TEXT NOT NULL, 
                    PRIMARY KEY(`identifier`)
                )
                """
      )
    }
  }

  @JvmField
  val MIGRATION_8_9: Migration = object : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
        """
                CREATE TABLE IF NOT EXISTS `failed_task_update` (
                    `task_href` TEXT NOT NULL, 
                    `create_time` TEXT NOT NULL, 
                    `task_update_json` TEXT NOT NULL, 
                    `measurements_update_json` TEXT, 
                    PRIMARY KEY(`task_href`)
                )
                """
      )
    }
  }

  @JvmField
  val MIGRATION_9_10: Migration = object : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
        """
                CREATE TABLE IF NOT EXISTS `user_goal` (
                    `uuid` TEXT NOT NULL, 
                    `status` TEXT NOT NULL, 
                    `json` TEXT NOT NULL, 
                    PRIMARY KEY(`uuid`)
                )
                """
      )
    }
  }

  @JvmField
  val MIGRATION_10_11: Migration = object : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // transformedColumns maps new names to old ones, so create_time, view_time and
      // dismissal_time are copied into created, viewed and dismissed. The remaining columns are
      // copied under the same names, and any other old column is discarded.
      alterTableStructure(
        database,
        table = "message",
        transformedColumns = mapOf(
          "created" to "create_time",
          "viewed" to "view_time",
          "dismissed" to "dismissal_time",
        ),
        finalColumns = listOf(
          "uuid" to "TEXT NOT NULL",
          "created" to "TEXT NOT NULL",
          "viewed" to "TEXT",
          "dismissed" to "TEXT",
          "local_only" to "INTEGER NOT NULL",
          "collapse_key" to "TEXT",
          "json" to "TEXT NOT NULL"
        ),
        additionalDefinitions = listOf("PRIMARY KEY(`uuid`)")
      )
    }
  }

  @JvmField
  val MIGRATION_11_12: Migration = object : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
        """
                CREATE TABLE IF NOT EXISTS `invite_code` (
                    `href` TEXT NOT NULL, 
                    `json` TEXT NOT NULL, 
                    PRIMARY KEY(`href`)
                )
                """
      )

      // Adds "guest": false only where the key is absent, so an existing guest value is kept.
      // Every object row returns true and is rewritten even when nothing changed.
      migrateJsonData(database, "user") { node ->
        if (node is ObjectNode) {
          if (node["guest"] == null) {
            node.set<JsonNode>("guest", BooleanNode.valueOf(false))
          }
          true
        } else {
          false
        }
      }
    }
  }

  @JvmField
  val MIGRATION_12_13: Migration = object : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // With no transformedColumns, each listed column is copied by its own name, and any old task
      // column not in this list is dropped.
      alterTableStructure(
        database,
        "task",
        finalColumns = listOf(
          "uuid" to "TEXT NOT NULL",
          "href" to "TEXT NOT NULL",
          "activity_uuid" to "TEXT NOT NULL",
          "instance_num" to "INTEGER NOT NULL",
          "type" to "TEXT NOT NULL",
          "status" to "TEXT NOT NULL",
          "user_day" to "TEXT NOT NULL",
          "start_time" to "TEXT NOT NULL",
          "end_time" to "TEXT NOT NULL",
          "finish_time" to "TEXT",
          "dismissal_time" to "TEXT",
          "skip_completion_dialog" to "INTEGER",
          "chartable" to "INTEGER",
          "json" to "TEXT NOT NULL"
        ),
        additionalDefinitions = listOf("PRIMARY KEY(`uuid`)")
      )
    }
  }

  @JvmField
  val MIGRATION_13_14: Migration = object : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // Delete food logging tasks that started before the cutoff.
      val cutoffTime = LocalDate.now().atStartOfDay(ZoneId.systemDefault())
        .minusDays(5)
        .toInstant()

      // Deleting before the rebuild below keeps those rows from being copied into the new table.
      database.execSQL(
        "DELETE FROM task WHERE type = ? AND start_time < ?",
        arrayOf("logFood", cutoffTime)
      )

      // Turn `json` into a blob and add a `measurements_json` blob column.
      alterTableStructure(
        database,
        "task",
        transformedColumns = mapOf(
          "json" to "CAST (json AS BLOB)",
          // Empty array in UTF-8.
          "measurements_json" to "x'5b5d'"
        ),
        finalColumns = listOf(
          "uuid" to "TEXT NOT NULL",
          "href" to "TEXT NOT NULL",
          "activity_uuid" to "TEXT NOT NULL",
          "instance_num" to "INTEGER NOT NULL",
          "type" to "TEXT NOT NULL",
          "status" to "TEXT NOT NULL",
          "user_day" to "TEXT NOT NULL",
          "start_time" to "TEXT NOT NULL",
          "end_time" to "TEXT NOT NULL",
          "finish_time" to "TEXT",
          "json" to "BLOB NOT NULL",
          "measurements_json" to "BLOB NOT NULL",
        ),
        additionalDefinitions = listOf("PRIMARY KEY(`uuid`)")
      )

      // Move measurements down from JSON into a separate column.
      val mapper = SharedObjectMapper.getInstance()
      // The rebuild gives every row a rowid in the new table, and this query reads those rowids to
      // target each update.
      database.query("SELECT `rowid`, `json` FROM `task`").use { cursor ->
        val rowIdIndex = cursor.getColumnIndexOrThrow("rowid")
        val jsonIndex = cursor.getColumnIndexOrThrow("json")

        while (cursor.moveToNext()) {
          val rowId = cursor.getLong(rowIdIndex)
          val json = cursor.getBlob(jsonIndex)

          runCatching {
            // A top-level value that is not an object fails the cast, and the failure is rethrown
            // below as IllegalStateException, ending the migration.
            val node = mapper.readTree(json) as ObjectNode
            val measurements = node["measurements"]

            // Only an array is moved. When `measurements` is missing or not an array, json is left
            // as is and measurements_json keeps its default.
            if (measurements?.isArray == true) {
              // The key is kept but emptied, so the measurements now live only in the new column.
              node.set<JsonNode>("measurements", JsonNodeFactory.instance.arrayNode())

              // Both values are written as bytes so they are stored as blobs, matching the BLOB
              // NOT NULL columns created above.
              val updatedNode = mapper.writeValueAsBytes(node)
              val measurementsNode = mapper.writeValueAsBytes(measurements)

              database.execSQL(
                "UPDATE `task` SET `json` = ?, `measurements_json` = ? WHERE `rowid` = ?",
                arrayOf<Any>(updatedNode, measurementsNode, rowId)
              )
            }
          }.getOrElse { error ->
            throw IllegalStateException("Unable to read or modify JSON data", error)
          }
        }
      }
    }
  }

  @JvmField
  val MIGRATION_14_15: Migration = object : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
        """
                CREATE TABLE IF NOT EXISTS `recent_recipe` (
                    `uuid` TEXT NOT NULL, 
                    `uses` INTEGER NOT NULL, 
                    `recipe_json` BLOB NOT NULL, 
                    PRIMARY KEY(`uuid`)
                )
                """
      )
    }
  }

  @JvmField
  val MIGRATION_15_16: Migration = object : Migration(15, 16) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
        """
                CREATE TABLE IF NOT EXISTS `unverified_measurement` (
                    `id` TEXT NOT NULL, 
                    `collection_time` TEXT NOT NULL, 
                    `collected_from` TEXT,
                    `target_task_href` TEXT,
                    `measurement_json` BLOB NOT NULL, 
                    PRIMARY KEY(`id`)
                )
                """
      )
    }
  }

  @JvmField
  val MIGRATION_16_17: Migration = object : Migration(16, 17) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
        """
                CREATE TABLE IF NOT EXISTS `survey_media` (
                    `href` TEXT NOT NULL, 
                    `content_type` TEXT NOT NULL, 
                    `data` BLOB NOT NULL, 
                    PRIMARY KEY(`href`)
                )
                """
      )
    }
  }

  @JvmField
  val MIGRATION_17_18: Migration = object : Migration(17, 18) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // Transfer `dismissed`, `local_only`, and `collapse_key` from
      // table columns to the JSON.
      val mapper = SharedObjectMapper.getInstance()
      // These columns must be read before the rebuild at the end of this method, which drops them.
      database.query(
        "SELECT `rowid`, `dismissed`, `local_only`, `collapse_key`, `json` FROM `message`"
      ).use { cursor ->
        val rowIdIndex = cursor.getColumnIndexOrThrow("rowid")
        val dismissedIndex = cursor.getColumnIndexOrThrow("dismissed")
        val localOnlyIndex = cursor.getColumnIndexOrThrow("local_only")
        val collapseKeyIndex = cursor.getColumnIndexOrThrow("collapse_key")
        val jsonIndex = cursor.getColumnIndexOrThrow("json")

        while (cursor.moveToNext()) {
          val rowId = cursor.getLong(rowIdIndex)

          // A NULL column leaves the matching JSON field alone; a non-null value overwrites any
          // field of that name.
          val dismissed =
            if (cursor.isNull(dismissedIndex)) null else cursor.getString(dismissedIndex)
          val localOnly = if (cursor.isNull(localOnlyIndex)) null else cursor.getInt(localOnlyIndex)
          val collapseKey =
            if (cursor.isNull(collapseKeyIndex)) null else cursor.getString(collapseKeyIndex)

          val json = if (cursor.isNull(jsonIndex)) null else cursor.getString(jsonIndex)

          runCatching {
            val node = mapper.readTree(json) as ObjectNode
            if (dismissed != null) {
              node.set<JsonNode>("dismissed", JsonNodeFactory.instance.textNode(dismissed))
            }
            if (localOnly != null) {
              // Stored 1 becomes true and any other integer becomes false, e.g. 0 gives
              // "localOnly": false.
              node.set<JsonNode>("localOnly", JsonNodeFactory.instance.booleanNode(localOnly == 1))
            }
            if (collapseKey != null) {
              node.set<JsonNode>("collapseKey", JsonNodeFactory.instance.textNode(collapseKey))
            }
            val updatedJson = mapper.writeValueAsString(node)

            database.execSQL(
              "UPDATE `message` SET `json` = ? WHERE `rowid` = ?",
              arrayOf<Any>(updatedJson, rowId)
            )
          }.getOrElse { error ->
            throw IllegalStateException("Unable to read or modify JSON data", error)
          }
        }
      }

      // After their values are in the JSON, dismissed, local_only and collapse_key are dropped by
      // copying only these four columns.
      alterTableStructure(
        database,
        "message",
        finalColumns = listOf(
          "uuid" to "TEXT NOT NULL",
          "created" to "TEXT NOT NULL",
          "viewed" to "TEXT",
          "json" to "TEXT NOT NULL",
        ),
        additionalDefinitions = listOf(
          "PRIMARY KEY(`uuid`)"
        )
      )
    }
  }

  @JvmField
  val MIGRATION_18_19: Migration = object : Migration(18, 19) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
        """
                CREATE TABLE IF NOT EXISTS `large_state` (
                    `key` TEXT NOT NULL,
                    `bundle_data` BLOB NOT NULL, 
                    PRIMARY KEY(`key`)
                )
                """
      )
    }
  }

  @JvmField
  val ALL: Array<Migration> = arrayOf(
    MIGRATION_1_2,
    MIGRATION_2_3,
    MIGRATION_3_4,
    MIGRATION_4_5,
    MIGRATION_5_6,
    MIGRATION_6_7,
    MIGRATION_7_8,
    MIGRATION_8_9,
    MIGRATION_9_10,
    MIGRATION_10_11,
    MIGRATION_11_12,
    MIGRATION_12_13,
    MIGRATION_13_14,
    MIGRATION_14_15,
    MIGRATION_15_16,
    MIGRATION_16_17,
    MIGRATION_17_18,
    MIGRATION_18_19,
  )

  /**
   * The callback mutates the parsed node in place and returns whether the row should be written
   * back. The table name is inserted into SQL text unescaped, so only fixed table names are
   * passed. A parse error, callback exception or failed update is wrapped in
   * IllegalStateException.
   */
  private fun migrateJsonData(
    database: SupportSQLiteDatabase,
    table: String,
    change: (JsonNode) -> Boolean
  ) {
    val mapper = SharedObjectMapper.getInstance()
    database.query("SELECT `rowid`, `json` FROM `$table`").use { cursor ->
      val rowIdIndex = cursor.getColumnIndexOrThrow("rowid")
      val jsonIndex = cursor.getColumnIndexOrThrow("json")
      while (cursor.moveToNext()) {
        val rowId = cursor.getLong(rowIdIndex)
        val json = cursor.getString(jsonIndex)

        runCatching {
          val node = mapper.readTree(json)
          if (change(node)) {
            val updatedJson = mapper.writeValueAsString(node)
            val sql = "UPDATE `$table` SET `json` = ? WHERE `rowid` = ?"
            database.execSQL(sql, arrayOf<Any>(updatedJson, rowId))
          }
        }.getOrElse { error ->
          throw IllegalStateException("Unable to read or modify JSON data", error)
        }
      }
    }
  }

  /**
   * Renames the table to free its name, creates the new layout, copies rows across and drops the
   * renamed original last so it stays available as the copy source. For message with created
   * mapped to create_time, the copy becomes INSERT INTO message (uuid,created,...) SELECT
   * uuid,create_time,... FROM message_old. Map values are SQL expressions, so casts and literals
   * work as well as column names. Old columns absent from finalColumns are not carried over.
   */
  private fun alterTableStructure(
    database: SupportSQLiteDatabase,
    table: String,
    // Maps a final column to its originating column.
    transformedColumns: Map<String, String> = mapOf(),
    finalColumns: List<Pair<String, String>> = emptyList(),
    additionalDefinitions: List<String> = emptyList()
  ) {
    // A table with this suffixed name must not already exist, or the rename fails.
    val oldTable = "${table}_old"

    database.execSQL("ALTER TABLE `$table` RENAME TO `$oldTable`")

    val finalColumnsSql = finalColumns
      .map { it.first }
      .joinToString(",")
    // Each pair becomes a column definition such as `uuid` TEXT NOT NULL, and table constraints
    // like PRIMARY KEY follow the columns.
    val createColumns = finalColumns.map { (name, sqliteType) -> "`$name` $sqliteType" } +
      additionalDefinitions

    database.execSQL("CREATE TABLE IF NOT EXISTS `$table` (${createColumns.joinToString(",")})")

    val insertFromColumns = finalColumns
      .map { it.first }
      .map { transformedColumns.getOrElse(it, defaultValue = { it }) }
      .joinToString(",")

    database.execSQL(
      """
            INSERT INTO `$table` (
                $finalColumnsSql
            ) 
            SELECT 
                $insertFromColumns 
            FROM `$oldTable`
            """
    )
    database.execSQL("DROP TABLE `$oldTable`")
  }
}
