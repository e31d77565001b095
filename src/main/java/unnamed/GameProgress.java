/*
 * Keeps one run's settings and progress: difficulty speed, view mode, score, the position as
 * episodes of four sub-steps, and a three-entry high-score table kept in descending order.
 * GameApp's page graph queries it through evaluateCondition. Saving and loading go through
 * RecordSaver.
 */
package unnamed;

public final class GameProgress
{
	/**
	 * Entry of the high-score table; set copies the name by string concatenation, so a null name
	 * is stored as the text null.
	 */
	private static class HighScore
	{
		public int		score;
		public String	name;

		public final void set(int score, String name)
		{
			this.score = score;
			this.name = "" + name;
		}
	}

	public int			musicState;
	public boolean		fast;
	public float		speed;
	public int			mode;
	public boolean		active;
	public int			score;
	public int			episode;
	public int			subStep;
	public float		timeLimit;
	public HighScore[]	highScores;
	public int			lastRank;
	public int			soundLevel;
	public int			level;
	public int			medals;
	public int			unlocks;

	public final void initialize()
	{
		// Defaults: scores 30, 20 and 10 in the descending order addHighScore relies on, mode 7
		// for the full unscaled view, music state 6 and a time limit of 170.
		this.highScores = new GameProgress.HighScore[3];
		this.highScores[0] = new GameProgress.HighScore()
		{
			{
				this.set(30, "AAA");
			}
		};
		this.highScores[1] = new GameProgress.HighScore()
		{
			{
				this.set(20, "BBB");
			}
		};
		this.highScores[2] = new GameProgress.HighScore()
		{
			{
				this.set(10, "CCC");
			}
		};
		this.mode = 7;
		this.lastRank = 0;
		this.musicState = 6;
		this.fast = false;
		this.timeLimit = 170.0F;
	}

	public final void speedUp()
	{
		this.fast = true;
		this.speed = 60.0F;
	}

	public final void slowDown()
	{
		this.fast = false;
		this.speed = 40.0F;
	}

	public static void saveProgress()
	{
		// level is refreshed from the episode and sub-step before writing, so the record holds the
		// current position.
		GameApp.getInstance().progress.level = GameApp.getInstance().progress.getStep();
		(new RecordSaver()).save();
	}

	public final void setEasy()
	{
		this.slowDown();
		this.startRun();
	}

	public final void setHard()
	{
		this.speedUp();
		this.startRun();
	}

	// A run starts with no score, again from the first level once the last one was won
	private void startRun()
	{
		// isNotGameEnd is false only at episode 4, so a finished run restarts at the first level
		// while an unfinished one keeps its place.
		if (!this.isNotGameEnd())
		{
			this.reset();
		}
		this.score = 0;
	}

	/**
	 * Splits level into episode and sub-step: level 9 gives episode 2 and sub-step 1, and getStep
	 * turns them back into 4 × 2 + 1 = 9.
	 */
	public final void setLevel(int level)
	{
		this.level = level;
		this.episode = level / 4;
		this.subStep = level % 4;
	}

	public static void loadProgress()
	{
		(new RecordSaver()).load();
	}

	private boolean isNewRecord()
	{
		for (int i = 0; i < 3; ++i)
		{
			if (this.highScores[i].score < this.score)
			{
				return true;
			}
		}

		return false;
	}

	private boolean isNotGameEnd()
	{
		// advance sets episode 4 once it steps past episode 3.
		return this.episode != 4;
	}

	// Inserts the current score into the sorted table and returns its rank
	public final int addHighScore(String name)
	{
		int pos;

		for (pos = 0; pos < 3; ++pos)
		{
			if (this.highScores[pos].score < this.score)
			{
				int j;
				// Lower entries shift down one place, dropping the last, before the new score goes
				// in. For example, 25 into 30, 20, 10 gives 30, 25, 20 and rank 1.
				for (j = 2; j > pos; --j)
				{
					this.highScores[j].set(this.highScores[j - 1].score, this.highScores[j - 1].name);
				}

				this.highScores[pos].set(this.score, name);
				return pos;
			}
		}

		// A score that does not rank also returns 0, the same as first place, so the result alone
		// cannot tell a miss from a top score.
		return 0;
	}

	public final int getHighScore(int index)
	{
		return this.highScores[index].score;
	}

	public final void setHighScore(int score, int index)
	{
		this.highScores[index].score = score;
	}

	public final String getHighScoreName(int index)
	{
		return this.highScores[index].name;
	}

	public final void setHighScoreName(String name, int index)
	{
		this.highScores[index].name = "" + name;
	}

	public final void setMode(int mode)
	{
		this.mode = mode;
		GameApp.updateScreenMode();
	}

	public final void addScore(int score)
	{
		this.score += score;
		// Runs that are not fast earn one extra point per call.
		if (!this.fast)
		{
			++this.score;
		}
	}

	public final int getStep()
	{
		return 4 * this.episode + this.subStep;
	}

	public final boolean advance()
	{
		// Only episodes 0 to 2 step through their sub-steps. A call while the episode is 3 or more
		// jumps straight to episode 4, sub-step 0, and returns false.
		if (this.episode < 3)
		{
			if (this.subStep + 1 >= 4)
			{
				++this.episode;
				this.subStep = 0;
			}
			else
			{
				++this.subStep;
			}

			return true;
		}
		else
		{
			this.episode = 4;
			this.subStep = 0;
			return false;
		}
	}

	public final void reset()
	{
		this.active = false;
		this.score = 0;
		this.episode = 0;
		this.subStep = 0;
	}

	public final boolean evaluateCondition(String condition)
	{
		if (condition.equals("IsNewRecord"))
		{
			return this.isNewRecord();
		}
		else if (condition.equals("IsNotGameEnd"))
		{
			return this.isNotGameEnd();
		}
		else
		{
			// Unknown condition names are reported through ErrorHandler.throwError; false is
			// returned if that call comes back.
			ErrorHandler.throwError("!Function" + condition + "(Cannot find) ");
			return false;
		}
	}
}
