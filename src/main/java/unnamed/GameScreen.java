package unnamed;

// the game: one level a page ("Game" ... "Game13")
public final class GameScreen extends BaseScreen
{
}
