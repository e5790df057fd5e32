/*
 * Maps each PK outcome code to whether the challenger and the defender each count as winners; code
 * "1", for example, gives challenger true and defender false.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.pk;

/**
 * pk时的双方输赢类型
 *
 */
public enum PkResultType
{
    Unknown("0", true, true), ChallengerWinDefenderLose("1", true, false), DefendererWinChallengerLose("2", false, true),

    BothWin("3", true, true), BothLose("4", false, false),

    ChallengerWin("5", true, false), ChallengerLose("6", false, false);

    private final String challenger = "Challenger";
    private final String defender = "Defender";
    private String code;
    private boolean challengerResult;
    private boolean defenderResult;

    PkResultType(String code, boolean challengerResult, boolean defenderResult)
    {
        this.code = code;
        this.challengerResult = challengerResult;
        this.defenderResult = defenderResult;
    }

    public String getCode()
    {
        return code;
    }

    /**
     * Returns the challenger flag only for the exact string "Challenger". Any other value,
     * including "Defender", gives the defender flag, and column must not be null.
     */
    public boolean getResult(String column)
    {
        return (column.equals(challenger)) ? challengerResult : defenderResult;
    }
}
