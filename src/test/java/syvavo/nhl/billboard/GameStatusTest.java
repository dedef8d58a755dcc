/*
 * Plain JUnit checks of how GameStatus.fromCodes maps three integer codes to a status, and of the
 * short and display names that statuses give.
 */
package syvavo.nhl.billboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameStatusTest {
	@Test
	public void statusComesFromStateThenPeriodThenGameType() {
		assertEquals(GameStatus.Future, GameStatus.fromCodes(2, 1, 0));
		assertEquals(GameStatus.SecondPeriod, GameStatus.fromCodes(2, 3, 2));
		assertEquals(GameStatus.HasStarted, GameStatus.fromCodes(2, 3, 0));
		// The same later codes give different statuses as the first code changes (Shootout at 2,
		// SecondOvertime at 3, Critical at 5), so the first code decides before the others.
		assertEquals(GameStatus.Shootout, GameStatus.fromCodes(2, 4, 5));
		assertEquals(GameStatus.SecondOvertime, GameStatus.fromCodes(3, 4, 5));
		assertEquals(GameStatus.ExtendedOvertime, GameStatus.fromCodes(3, 4, 9));
		assertEquals(GameStatus.Critical, GameStatus.fromCodes(5, 4, 5));
		assertEquals(GameStatus.HardFinal, GameStatus.fromCodes(2, 6, 3));
		assertEquals(GameStatus.Shootout, GameStatus.fromCodes(1, 0, 5));
		assertEquals(GameStatus.ThirdOvertime, GameStatus.fromCodes(4, 9, 6));
		assertEquals(GameStatus.Unknown, GameStatus.fromCodes(7, 0, 5));
	}

	@Test
	public void shortAndDisplayNames() {
		// Pregame has a short name but an empty display name, and Unknown has an empty short name,
		// so callers must cope with blank text.
		assertEquals("vs.", GameStatus.Pregame.shortName());
		assertEquals("", GameStatus.Pregame.displayName());
		assertEquals("OT2", GameStatus.SecondOvertime.shortName());
		assertEquals("OVERTIME 2", GameStatus.SecondOvertime.displayName());
		assertEquals("FINAL", GameStatus.Official.shortName());
		assertEquals("", GameStatus.Unknown.shortName());
	}
}
