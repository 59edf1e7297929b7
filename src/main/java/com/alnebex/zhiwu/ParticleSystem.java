/*
 * Pools copies of a single libgdx particle effect loaded from a file, with one ParticleSystem per
 * effect. Every system registers itself in a static table when constructed. updateParticleSystem
 * is meant to run each frame: it walks every system, returns finished effects to the pool and
 * sends live ones to Tools.addParticle by key. create takes an instance from the pool, positions
 * and restarts it, and gives it a key that getEffectEx can search across all systems. dispose
 * removes the system from the table and releases its effects.
 */
package com.alnebex.zhiwu;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

/** 使用libgdx提供的particle effect
 */

public class ParticleSystem extends Pool<ParticleSystem.ParticleEffectEx>
implements Disposable{
	/**
	 * Every constructed system, until its dispose removes it.
	 */
	private static Array<ParticleSystem> particleManagerTable = new Array<ParticleSystem>();
	
	/** 粒子集合 */
	private Array<ParticleEffectEx> group = new Array<ParticleEffectEx>();

	/** 粒子特效. 创建粒子时需要先创建特效容器. 以存储粒子特效满足的配置数据 */
	private final ParticleEffect effectSample;
	/** 粒子特效的关键字 */
	private String key;
	
	/** 更新粒子 */
	public static void updateParticleSystem() {
		for (ParticleSystem pool : particleManagerTable) {
			pool.update();
		}
	}
	
	/**
	 * 构造函数
	 * @param particleDirectory 粒子名称
	 * @param num 初始容量
	 * @param objectMax 允许最大粒子数量
	 * @param isLoop 是否无限重复
	 */
	public ParticleSystem(String particleDirectory, int num, int objectMax, boolean isLoop) {
		// num sets the pool's initial capacity; objectMax caps how many freed effects the pool
		// keeps.
		super(num, objectMax);
		effectSample = loadParticleEffect(particleDirectory);
		key = particleDirectory;
		// Applied to the sample, which newObject copies for each new pooled effect.
		setLoop(isLoop);
		particleManagerTable.add(this);
	}
	
	/**
	 * 检测是否存在该特效
	 * @param key 特效
	 * @return 找到的特效, 不存在时为null
	 */
	public static ParticleEffectEx getEffectEx(String key) {
		for (ParticleSystem pool : particleManagerTable) {
			for (ParticleEffectEx effect : pool.group) {
				if (effect.key.equals(key)) {
					return effect;
				}
			}
		}
		return null;
	}
	
	private static ParticleEffect loadParticleEffect(String particleDirectory) {
		ParticleEffect e = new ParticleEffect();
		final FileHandle pef = GRes.openFileHandle(GRes.getParticlePath(particleDirectory));
		// Images for the effect are loaded from the directory that holds the effect file.
		e.load(pef, GRes.openFileHandle(pef.file().getParent()));
		return e;
	}

	/** 是否无限制播放 */
	public void setLoop(boolean isLoop) {
		for (ParticleEmitter e : effectSample.getEmitters()) {
			e.setContinuous(isLoop);
		}
	}
	
	/** 更新粒子 */
	private void update() {
		for (int i = 0; i < group.size; i++) {
			ParticleEffectEx e = group.get(i);
			if (e.isComplete()) {
				// 回收完成播放的粒子
				group.removeIndex(i--);
				free(e);
			} else {
				// 更新粒子
				Tools.addParticle(e.key, e.x, e.y, e.drawLevel);
			}
		}
	}

	/** 创建粒子 */
	public void create(int x, int y, int drawLevel) {
		final ParticleEffectEx e = obtain();
		e.setPosition(x, y);
		// Restarts the effect, since a pooled instance may have finished a previous run.
		e.reset();
		e.x = x;
		e.y = y;
		e.drawLevel = drawLevel;
		// The key combines creation time, effect name, position and draw level.
		e.key = System.currentTimeMillis() + "_" + key + "_" + x +"_" + y + "," + drawLevel;
		group.add(e);
	}
	
	/** 清除粒子 */
	@Override
	public void clear() {
		// Returns every live effect to the pool, then empties the list.
		final Array<ParticleEffectEx> group = this.group; 
		for (ParticleEffectEx e : group) {
			free(e);
		}
		group.clear();
	}

	/** 销毁粒子 */
	@Override
	public void dispose() {
		particleManagerTable.removeValue(this, true);
		for (ParticleEffectEx e : group) {
			e.dispose();
		}
		group.clear();
		effectSample.dispose();
		this.clear();
	}

	/** 创建粒子 */
	@Override
	protected ParticleEffectEx newObject() {
		// Each pooled effect is a copy of the loaded sample.
		return new ParticleEffectEx(effectSample);
	}
	@Override
	public ParticleEffectEx obtain() {
		return super.obtain();
	}
	@Override
	public void free(ParticleEffectEx object) {
		// libgdx Pool.free throws on null, so null is ignored here instead.
		if (object != null) {
			super.free(object);
		}
	}

	/** 扩展的粒子特效 */
	class ParticleEffectEx extends ParticleEffect {
		/** 粒子所在位置  */
		public int x, y;
		/** 粒子渲染层级 */
		public int drawLevel;
		/** 粒子特效关键字  */
		public String key;
		
		// 构造函数
		public ParticleEffectEx(ParticleEffect effect) {
			super(effect);
		}
	}
}
