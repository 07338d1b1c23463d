// 记录所有答案的详细
public final class Answer
{
	public char[] text;
	public int weight;
	/**
	 * Nonzero marks the answer; AnswerMenu checks this only for indices below 8.
	 */
	public int score;
}
