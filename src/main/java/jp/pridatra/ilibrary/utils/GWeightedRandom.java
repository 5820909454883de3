/*
 * Picks a stored element at random, with odds in proportion to its integer weight: add keeps
 * element-weight pairs in insertion order, and choice draws a number below the weight total and
 * walks the list.
 */
package jp.pridatra.ilibrary.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 重み付きで、確率的に要素を選択するクラス
 * 各要素に重みを付与しておき、重みに応じた確率で要素の選択を行う
 */
public class GWeightedRandom<T> {

	private static class WeightedObject<T> {
		/** オブジェクト */
		T object = null;
		
		/** 重み */
		int weight = 1;
		
		/**
		 * コンストラクタ
		 * @param o オブジェクト
		 * @param  w 重み
		 */
		public WeightedObject(T o, int w) {
			object = o;
			weight = w;
		}
	}
	
	/** 内部保持リスト */
	private List<WeightedObject<T>> mList = new ArrayList<WeightedObject<T>>();
	
	/**
	 * 要素を追加する
	 * @param object 追加する要素
	 * @param weight 追加する要素の重み
	 */
	public void add(T object, int weight) {
		if (weight < 0) throw new IllegalArgumentException();
		mList.add(new WeightedObject<T>(object, weight));
	}
	
	/**
	 * 重みが反映された確率に従って要素を選択する
	 * 要素が追加されていない、または、全ての重みが0の場合にはnullを返す
	 * @return 選択された要素
	 */
	public T choice() {
		T result = null;
		int weightSum = getWeightSum();
		
		Random rand = new Random();
		try {
			// The draw is taken in 0..sum-1. Example: with weights 2, 0 and 3, a draw of 3 passes
			// the first (3-2=1), skips the zero weight and lands in the third. A sum of 0 makes
			// nextInt throw, and the empty catch turns that into null.
			int position = rand.nextInt(weightSum);
			
			for (int i = 0; i < mList.size(); i++) {
				WeightedObject<T> obj = mList.get(i);
				if (position < obj.weight) {
					result = obj.object;
					break;
				}
				position -= obj.weight;
			}
		} catch (IllegalArgumentException e) {}
		
		return result;
	}
	
	/**
	 * @return 全要素の重みの合計値
	 */
	public int getWeightSum() {
		int sum = 0;
		for (WeightedObject<T> obj : mList) {
			sum += obj.weight;
		}
		return sum;
	}
}
