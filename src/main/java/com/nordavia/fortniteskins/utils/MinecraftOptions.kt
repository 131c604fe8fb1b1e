/*
 * Reads and writes a UTF-8 options file of key:value lines, at a path under the external storage
 * root. parse gives an empty map when the file is absent. save rewrites the whole file from the
 * map, one entry per line. A parse, edit and save round trip therefore drops lines without a colon
 * and any text past a second colon.
 */
package com.nordavia.fortniteskins.utils

import android.os.Environment
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import kotlin.text.Charsets

object MinecraftOptions {
    fun parse(filePath: String): HashMap<String, String> {
        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + filePath)
        val options = HashMap<String, String>()
        if (!file.exists()) {
            return options
        }
        val inputStream = FileInputStream(file)
        val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
        reader.use {
            it.readLines().forEach { line ->
                val keyValues = line.split(":")
                // Each line is read as key:value; text past a second colon is dropped, and a line
                // without a colon is skipped.
                if (keyValues.size > 1) options[keyValues[0]] = keyValues[1]
            }
        }
        // With duplicate keys, the later line wins.
        return options
    }

    fun save(options: HashMap<String, String>, filePath: String) {
        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + filePath)
        // Opening the stream truncates an existing file, and it throws if the file cannot be
        // created.
        val outputStream = FileOutputStream(file)
        val writer = BufferedWriter(OutputStreamWriter(outputStream, Charsets.UTF_8))
        writer.use {
            options.forEach {
                writer.write("${it.key}:${it.value}\n")
            }
        }
    }
}
