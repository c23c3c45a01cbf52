package Core;

// the one callback the engine hands around: popup buttons, SMS results, end of a scrolled list
public interface ScrollHandler {
	void execute();
}
