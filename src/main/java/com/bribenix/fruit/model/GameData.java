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
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.trim().split("\\s+");
				FruitDefinition d = new FruitDefinition();
				d.frame = Integer.parseInt(f[0]);
				d.juiceFrame = Integer.parseInt(f[1]);
				d.burstFrames = new int[] { Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]) };
				d.hitRadius = Float.parseFloat(f[5]);
				d.circular = "1".equals(f[6]);
				d.sliceSound = Integer.parseInt(f[7]);
				d.score = Integer.parseInt(f[8]);
				d.scale = Float.parseFloat(f[9]);
				d.red = "1".equals(f[10]);
				d.direction = new a_2();
				d.direction.a = Float.parseFloat(f[11]);
				d.direction.b = Float.parseFloat(f[12]);
				d.direction.c = Float.parseFloat(f[13]);
				d.name = f[14];
				definitions.add(d);
			}
		} catch (IOException e) {
			throw new IllegalStateException("fruit definitions unreadable", e);
		}
		instance = this;
	}

	public FruitDefinition getDefinition(int type) {
		return definitions.get(type);
	}

	public static float getScale(int type) {
		return instance.getDefinition(type).scale;
	}
}
