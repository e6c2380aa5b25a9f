/*
 * Reads thrown-object definitions from a raw UTF-8 text resource, one per data line, into a list
 * whose index is the type id that getDefinition and getScale look up. load must run before the
 * static getScale, because the loader publishes itself as the shared instance only after every
 * line has parsed.
 */
package com.bribenix.fruit.model;

import android.content.res.Resources;

import com.bribenix.fruit.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import b.a.a_2;

/** The fruit definitions, read from res/raw/fruits.txt; the type id is the line's position. */
public class GameData {
	public static GameData instance;

	private final List<FruitDefinition> definitions = new ArrayList<FruitDefinition>();

	public void load(Resources res) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(res.openRawResource(R.raw.fruits), "UTF-8"))) {
			String line;
			while ((line = in.readLine()) != null) {
				// Empty lines and lines starting with # are skipped and take no type id; a line of
				// only spaces is not empty and fails to parse.
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				// Fifteen whitespace-separated fields are read in order; a shorter line throws
				// ArrayIndexOutOfBoundsException, and extra fields are ignored.
				String[] fields = line.trim().split("\\s+");
				FruitDefinition definition = new FruitDefinition();
				definition.frame = Integer.parseInt(fields[0]);
				definition.juiceFrame = Integer.parseInt(fields[1]);
				definition.burstFrames = new int[] { Integer.parseInt(fields[2]), Integer.parseInt(fields[3]), Integer.parseInt(fields[4]) };
				definition.hitRadius = Float.parseFloat(fields[5]);
				definition.circular = "1".equals(fields[6]);
				definition.sliceSound = Integer.parseInt(fields[7]);
				definition.score = Integer.parseInt(fields[8]);
				definition.scale = Float.parseFloat(fields[9]);
				definition.red = "1".equals(fields[10]);
				definition.direction = new a_2();
				definition.direction.a = Float.parseFloat(fields[11]);
				definition.direction.b = Float.parseFloat(fields[12]);
				definition.direction.c = Float.parseFloat(fields[13]);
				definition.name = fields[14];
				definitions.add(definition);
			}
		} catch (IOException e) {
			throw new IllegalStateException("fruit definitions unreadable", e);
		}
		// Set only after the whole file parses, so a failed load leaves instance as it was.
		instance = this;
	}

	public FruitDefinition getDefinition(int type) {
		return definitions.get(type);
	}

	public static float getScale(int type) {
		return instance.getDefinition(type).scale;
	}
}
