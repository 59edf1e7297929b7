/*
 * Caches sound effects and music by file name, loading each one the first time it is asked for,
 * and keeps at most one looping track playing. Effects requested with playSound go into a queue
 * without duplicates, which playAllSound drains, so a name asked for several times in one frame
 * plays once. Music volume is worked out again whenever either silence flag or the stored volume
 * changes, so muting never loses the chosen volume. clear stops the music and disposes every
 * cached asset; later requests load them afresh.
 */
package com.alnebex.zhiwu;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Vector;

/**
 * 声音管理: music through GRes.loadSBGMusic, effects through GRes.loadSoundEffect, both by
 * file name under sound/. Effects asked for during a frame are queued and played together
 * by playAllSound, once a frame.
 */
public class SSound {
	/** 所有音效 */
	static final String[] SOUND_NAMES = { "ah.ogg", "boss_come.ogg", "boss_dead.ogg",
			"fly_dead.ogg", "dead.ogg", "button.mp3", "changewave.ogg", "droptower.ogg",
			"entermenu.ogg", "fail.ogg", "gaonengka.ogg", "hurthome.ogg", "siwang.wav",
			"info.ogg", "jianbaoshi.ogg", "pickup.ogg", "readygo.ogg", "sell.ogg",
			"showcard.ogg", "showdeck.ogg", "showshine.ogg", "towermenu.mp3", "update.wav",
			"win.ogg", "zhadanka.ogg", "zhangaika.ogg", "sound_wandou.ogg",
			"sound_dianji.ogg", "sound_yumi.mp3", "sound_duochongjian.mp3",
			"sound_jiguang.mp3", "sound_sanyecao.ogg", "sound_bingwandou.mp3",
			"sound_mogu.mp3", "sound_lajiao.ogg", "hit.mp3", "hit_firenova.mp3",
			"hit_sanyecao.mp3", "hit_douzi.ogg", "hit_nova.ogg" };

	static boolean silence_music;
	static boolean silence_sound;
	/** 正在播放的音乐文件名 */
	static String sName;

	private static final HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	private static final HashMap<String, Music> musics = new HashMap<String, Music>();
	private static final Vector<String> queue = new Vector<String>();
	private static Music music;
	private static float musicVolume = 1.0f;

	static void loadAllSound() {
		for (int i = 0; i < SOUND_NAMES.length; i++) {
			loadSound(SOUND_NAMES[i]);
		}
	}

	static void loadSound(String name) {
		if (!sounds.containsKey(name)) {
			sounds.put(name, GRes.loadSoundEffect(name));
		}
	}

	static void loadMusic(String name) {
		if (!musics.containsKey(name)) {
			musics.put(name, GRes.loadSBGMusic(name));
		}
	}

	static void playMusic(String name) {
		loadMusic(name);
		// Only a different track is stopped; asking again for the playing one keeps its Music
		// object and just calls play on it again.
		if (music != null && music != musics.get(name)) {
			music.stop();
		}
		music = musics.get(name);
		sName = name;
		music.setLooping(true);
		applyMusicVolume();
		music.play();
	}

	static void stopMusic() {
		if (music != null) {
			music.stop();
		}
		music = null;
		sName = null;
	}

	static void setMusicVolume(float volume) {
		musicVolume = volume;
		applyMusicVolume();
	}

	private static void applyMusicVolume() {
		if (music != null) {
			// Either flag mutes the track, so silencing effects also silences music; musicVolume
			// is kept for when both flags are off.
			music.setVolume(silence_music || silence_sound ? 0.0f : musicVolume);
		}
	}

	/** 排队, 下一次 playAllSound 时播放 */
	static void playSound(String name) {
		// While effects are silenced, requests are dropped rather than queued; a name already
		// waiting is not added twice.
		if (!silence_sound && !queue.contains(name)) {
			queue.addElement(name);
		}
	}

	static void playAllSound() {
		for (int i = 0; i < queue.size(); i++) {
			String name = queue.elementAt(i);
			// Names that loadAllSound did not preload are loaded here on their first play.
			loadSound(name);
			sounds.get(name).play();
		}
		queue.removeAllElements();
	}

	static void setSoundSilence(boolean silence) {
		silence_sound = silence;
		// Emptying the queue also drops effects requested earlier in this frame, before the mute.
		if (silence) {
			queue.removeAllElements();
		}
		applyMusicVolume();
	}

	static void reverseSound() {
		setSoundSilence(!silence_sound);
	}

	static void reverseMusic() {
		silence_music = !silence_music;
		applyMusicVolume();
	}

	static void clear() {
		stopMusic();
		// Assets are disposed before the maps are cleared; after this, every load builds new
		// objects.
		for (Sound s : sounds.values()) {
			s.dispose();
		}
		for (Music m : musics.values()) {
			m.dispose();
		}
		sounds.clear();
		musics.clear();
		queue.removeAllElements();
	}
}
