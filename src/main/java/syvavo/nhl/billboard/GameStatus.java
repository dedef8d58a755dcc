/*
 * Names the stages of a game and derives one from three numeric codes. fromCodes chooses by game
 * state first and falls back on game type and period. shortName and displayName give short and
 * long labels for each stage, and Unknown is the result whenever no rule matches.
 */
package syvavo.nhl.billboard;

public enum GameStatus {
	Unknown, 
	Future, 
	Pregame, 
	HasStarted, 
	FirstPeriod, 
	SecondPeriod, 
	ThirdPeriod, 
	Critical,
	Overtime,          // first/single overtime
	SecondOvertime,    // game types 3 and 4 only
 	ThirdOvertime,     // game types 3 and 4 only
 	FourthOvertime,    // game types 3 and 4 only
 	ExtendedOvertime,  // game types 3 and 4 only
 	Shootout, 
	SoftFinal, 
	HardFinal, 
	Official;

	/**
	 * For example, state 4 with type 3 and period 6 gives ThirdOvertime. The same codes with type
	 * 1 give Critical, since the shootout game types only name periods 3 to 5.
	 */
	public static GameStatus fromCodes(final int gameType, final int gameState, final int currentPeriod) {
		GameStatus gameStatus = Unknown;

		switch (gameState) {
		case 1:
			gameStatus = Future;
			break;
		case 2:
			gameStatus = Pregame;
			break;
		case 3:
			switch (currentPeriod) {
			case 1:
				gameStatus = FirstPeriod;
				break;
			case 2:
				gameStatus = SecondPeriod;
				break;
			case 3:
				gameStatus = ThirdPeriod;
				break;
			default:
				// A started game whose period is outside 1 to 3 (say 4) is only HasStarted here;
				// overtime names come from state 4 or from the fallback branch.
				gameStatus = HasStarted;
				break;
			}
			break;
		case 4:
			// critical

			switch (gameType) {
			case 1:
			case 2:
				// game types with shootouts

				switch (currentPeriod) {
				case 3:
					gameStatus = ThirdPeriod;
					break;
				case 4:
					gameStatus = Overtime;
					break;
				case 5:
					gameStatus = Shootout;
					break;
				default:
					gameStatus = Critical;
					break;
				}
				break;
			// Periods 4 to 7 name successive overtimes and anything above 7 is ExtendedOvertime.
			// Period 2 or lower ends up as Critical.
			case 3:
			case 4:
				// game types with multiple overtimes

				gameStatus = (currentPeriod == 3 ? ThirdPeriod
						: (currentPeriod == 4 ? Overtime
						: (currentPeriod == 5 ? SecondOvertime
						: (currentPeriod == 6 ? ThirdOvertime
						: (currentPeriod == 7 ? FourthOvertime
						: (currentPeriod > 7 ? ExtendedOvertime : Critical))))));
				break;
			default:
				// Other game types get at most one overtime, so period 5 or higher also gives
				// Critical.
				gameStatus = (currentPeriod == 3 ? ThirdPeriod : (currentPeriod == 4 ? Overtime : Critical));
				break;
			}
			break;
		case 5:
			gameStatus = SoftFinal;
			break;
		case 6:
			gameStatus = HardFinal;
			break;
		case 7:
			gameStatus = Official;
			break;
		// A period not listed for the game type leaves Unknown, so type 1 with period 6, or any
		// type with period 0, returns Unknown.
		default:
			// unknown game state, guess from game type and period

			switch (gameType) {
			case 1:
			case 2:
				// game types with shootouts

				switch (currentPeriod) {
				case 1:
					gameStatus = FirstPeriod;
					break;
				case 2:
					gameStatus = SecondPeriod;
					break;
				case 3:
					gameStatus = ThirdPeriod;
					break;
				case 4:
					gameStatus = Overtime;
					break;
				case 5:
					gameStatus = Shootout;
					break;
				}
				break;
			case 3:
			case 4:
				// game types with multiple overtimes

				if (currentPeriod == 1) {
					gameStatus = FirstPeriod;
				} else if (currentPeriod == 2) {
					gameStatus = SecondPeriod;
				} else if (currentPeriod == 3) {
					gameStatus = ThirdPeriod;
				} else if (currentPeriod == 4) {
					gameStatus = Overtime;
				} else if (currentPeriod == 5) {
					gameStatus = SecondOvertime;
				} else if (currentPeriod == 6) {
					gameStatus = ThirdOvertime;
				} else if (currentPeriod == 7) {
					gameStatus = FourthOvertime;
				} else if (currentPeriod > 7) {
					gameStatus = ExtendedOvertime;
				}
				break;
			default:
				switch (currentPeriod) {
				case 1:
					gameStatus = FirstPeriod;
					break;
				case 2:
					gameStatus = SecondPeriod;
					break;
				case 3:
					gameStatus = ThirdPeriod;
					break;
				case 4:
					gameStatus = Overtime;
					break;
				}
				break;
			}
			break;
		}

		return gameStatus;
	}

	public String shortName() {
		String s = "";
		// Unknown has no case here and so gives an empty string, the same as displayName.
		switch (this) {
		case Future:
		case Pregame:
		case HasStarted:
			// Before play and at the very start, the short label reads "vs." instead of a period.
			s = "vs.";
			break;
		case FirstPeriod:
			s = "1ST";
			break;
		case SecondPeriod:
			s = "2ND";
			break;
		case ThirdPeriod:
			s = "3RD";
			break;
		case Critical:
			s = "CRIT";
			break;
		case Overtime:
			s = "OT";
			break;
		case SecondOvertime:
			s = "OT2";
			break;
		case ThirdOvertime:
			s = "OT3";
			break;
		case FourthOvertime:
			s = "OT4";
			break;
		case ExtendedOvertime:
			s = "OT+";
			break;
		case Shootout:
			s = "SO";
			break;
		case SoftFinal:
		case HardFinal:
		case Official:
			s = "FINAL";
			break;
		}
		return s;
	}

	public String displayName() {
		String s = "";
		switch (this) {
		// The pre-play states show nothing in the long form, unlike the "vs." that shortName
		// gives.
		case Unknown:
		case Future:
		case Pregame:
		case HasStarted:
			s = "";
			break;
		case FirstPeriod:
			s = "1ST PERIOD";
			break;
		case SecondPeriod:
			s = "2ND PERIOD";
			break;
		case ThirdPeriod:
			s = "3RD PERIOD";
			break;
		case Critical:
			s = "CRITICAL";
			break;
		case Overtime:
			s = "OVERTIME";
			break;
		case SecondOvertime:
			s = "OVERTIME 2";
			break;
		case ThirdOvertime:
			s = "OVERTIME 3";
			break;
		case FourthOvertime:
			s = "OVERTIME 4";
			break;
		case ExtendedOvertime:
			s = "OVERTIME+";
			break;
		case Shootout:
			s = "SHOOTOUT";
			break;
		// All three final states share one label, so the display cannot tell them apart.
		case SoftFinal:
		case HardFinal:
		case Official:
			s = "FINAL";
			break;
		}
		return s;
	}
}
