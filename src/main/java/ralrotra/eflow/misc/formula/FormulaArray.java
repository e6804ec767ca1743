package ralrotra.eflow.misc.formula;

import ralrotra.basic.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FormulaArray implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Keyed by the formula string itself, so each distinct string is held once with its own
	 * Formula.
	 */
	private Map map = new HashMap();
	
	/**
	 * 当且仅当这个 公式 已经计算过 并且 其结果是true时，返回true，但因为空字符串返回true
	 * @param formulaStr
	 * @return
	 */
	public boolean isFormulaResultTrue(String formulaStr)
	{
		if(StringUtil.isNullOrEmptyStr(formulaStr))
		{
			// A null or empty formula counts as true without any lookup.
			return true;
		}
		
		Formula formula = (Formula)map.get(formulaStr);
		if(formula == null)
		{
			// A formula never added reads as false, the same as one added but not yet evaluated.
			return false;
		}
		return formula.isResultTrue();
	}

	/**
	 * 判断是否为空
	 * @return
	 */
	public boolean isEmpty()
	{
		return map.isEmpty();
	}
	
	/**
	 * 加入 公式，如果存在就不用加入了
	 * @param formulaStr
	 */
	public void addFormula(String formulaStr)
	{
		if(StringUtil.isNullOrEmptyStr(formulaStr))
		{
			return;
		}
		// Keeps the existing entry, so a result already set on it is not reset to false.
		if(map.containsKey(formulaStr))
		{
			return;
		}
		
		map.put(formulaStr, new Formula(formulaStr));
	}

	/**
	 * 获取 公式 迭代器
	 * @return
	 */
	public Iterator getFormulaIterator()
	{
		return map.values().iterator();
	}
	
	/**
	 * 只有在已经算过的 公式 才有结果，如果 公式 不存在，就只返回 false，但因为 如果是 空 或 空 字符串，返回 true
	 * @param formulaStr
	 * @return
	 */
	public boolean getFormulaResult(String formulaStr)
	{
		if(StringUtil.isNullOrEmptyStr(formulaStr))
		{
			return true;
		}
		
		Formula formula = (Formula)map.get(formulaStr);
		if(formula == null)
		{
			return false;
		}
		return formula.isResultTrue();
	}
	
}
