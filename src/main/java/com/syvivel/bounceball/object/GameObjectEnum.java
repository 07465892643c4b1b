/*
 * Maps each kind of level object to a factory and a number. Callers pick a constant and call
 * create with a position, a size and vertices; each constant builds its own GameObject subclass
 * and returns it under that narrower type. Some constructors take width and height, others only
 * the position. getValue gives each kind an integer, but values repeat, so a value alone does not
 * identify a constant.
 */
package com.syvivel.bounceball.object;

import com.badlogic.gdx.math.Vector2;

public enum GameObjectEnum {
	
	/**
	 * Each constant overrides both abstract methods, so adding a kind means adding a constant with
	 * its own create and getValue.
	 */
	Player {
		@Override
		public Player create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new Player(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 76;
		}
	},
	
	/**
	 * Normal, Jump, Right, Left, Weak, Spike, Dash, Kinematic, Door, ElipsePoint, FlyBrick and
	 * LaserBrick pass only pX and pY, so pWidth and pHeight are ignored for them.
	 */
	Normal {
		@Override
		public NormalBrick create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new NormalBrick(pX, pY);
		}

		@Override
		public int getValue() {
			return 1;
		}
	},

	/**
	 * 32 is also returned by TeleportBrick, ElipsePoint, FlyBrick and LaserBrick.
	 */
	Jump {
		@Override
		public JumpBrick create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new JumpBrick(pX, pY);
		}

		@Override
		public int getValue() {
			return 32;
		}
	},

	Right {
		@Override
		public RightBrick create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new RightBrick(pX, pY);
		}

		@Override
		public int getValue() {
			return 33;
		}
	},
	
	Left {
		@Override
		public LeftBrick create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new LeftBrick(pX, pY);
		}

		@Override
		public int getValue() {
			return 34;
		}
	},
	
	Weak {
		@Override
		public WeakBrick create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new WeakBrick(pX, pY);
		}

		@Override
		public int getValue() {
			return 5;
		}
	},
	
	Spike {
		@Override
		public SpikeBrick create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new SpikeBrick(pX, pY);
		}

		@Override
		public int getValue() {
			return 6;
		}
	},
	
	Star {
		@Override
		public com.syvivel.bounceball.object.Star create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new com.syvivel.bounceball.object.Star(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 77;
		}
	},

	Dash {
		@Override
		public com.syvivel.bounceball.object.Dash create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new Dash(pX, pY);
		}

		@Override
		public int getValue() {
			return 91;
		}
	},

	Kinematic {
		@Override
		public Kinematic create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new Kinematic(pX, pY);
		}

		@Override
		public int getValue() {
			return 20;
		}
	},
	
	Blink {
		@Override
		public BlinkBrick create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new BlinkBrick(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 21;
		}
	},
	
	Spark {
		@Override
		public Spark create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new Spark(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 22;
		}
	},
	
	Drop {
		@Override
		public Drop create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new Drop(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 23;
		}
	},

	DoubleJump {
		@Override
		public DoubleJump create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new DoubleJump(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 24;
		}
	},

	Asteroid {
		@Override
		public com.syvivel.bounceball.object.Asteroid create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new com.syvivel.bounceball.object.Asteroid(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 25;
		}
	},
	

	Dagger {
		@Override
		public com.syvivel.bounceball.object.Dagger create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new com.syvivel.bounceball.object.Dagger(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 26;
		}
	},

	ImStar {
		@Override
		public ImStar create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new ImStar(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 27;
		}
	},
	
	SwitchStar {
		@Override
		public SwitchStar create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new SwitchStar(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 28;
		}
	},

	WeakJump {
		@Override
		public WeakJump create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new WeakJump(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 29;
		}
	},

	Power {
		@Override
		public PowerBrick create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new PowerBrick(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 30;
		}
	},


	Door {
		@Override
		public Door create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new Door(pX, pY);
		}

		@Override
		public int getValue() {
			return 31;
		}
	},

	Spin {
		@Override
		public Spin create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new Spin(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 35;
		}
	},
	

	TeleportBrick {
		@Override
		public TeleportBrick create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new TeleportBrick(pX, pY, pWidth, pHeight);
		}

		@Override
		public int getValue() {
			return 32;
		}
	},
	
	ElipsePoint {
		@Override
		public ElipsePoint create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new ElipsePoint(pX, pY);
		}

		@Override
		public int getValue() {
			return 32;
		}
	},
	
	/**
	 * Only the position is passed; the brick's body is a fixed 32x32 box whatever pWidth and
	 * pHeight say.
	 */
	FlyBrick {
		@Override
		public FlyBrick create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new FlyBrick(pX, pY);
		}

		@Override
		public int getValue() {
			return 32;
		}
	},
	
	LaserBrick {
		@Override
		public LaserBrick create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices) {
			return new LaserBrick(pX, pY);
		}

		@Override
		public int getValue() {
			return 32;
		}
	},
	
	;

	/**
	 * Builds a new object on every call; pVertices is accepted but no constant here reads it.
	 */
	public abstract GameObject create(int pX, int pY, int pWidth, int pHeight, Vector2[] pVertices);
	/**
	 * Values by constant: Normal 1, Weak 5, Spike 6, Player 76, Star 77, Dash 91, and all others
	 * between 20 and 35, with five constants sharing 32.
	 */
	public abstract int getValue();
}
