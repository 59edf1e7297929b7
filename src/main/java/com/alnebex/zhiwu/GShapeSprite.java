/*
 * Draws one geometric shape as a scene2d actor, using a ShapeRenderer shared by every instance. A
 * create method picks the shape type and stores its points: the first point becomes the actor's x
 * and y, and the later points go into fields. draw then pauses the sprite batch and renders that
 * shape with the actor's rotation, scale, color and parent alpha. After that it resumes the batch.
 * A create method must run before draw; otherwise draw only prints a message.
 */
package com.alnebex.zhiwu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GShapeSprite extends Actor {
	/**
	 * Every instance uses this one renderer, and each draw sets its projection, transform and
	 * color again before it begins.
	 */
	private static ShapeRenderer sRender=new ShapeRenderer();
	private ShapeType shapeType=null;
	float x2,y2;
	float x3,y3;
	float cx1,cy1;// first control point
	float cx2,cy2;// second control point
	float radius;
	public void createTriangle(boolean isFill,float p1x,float p1y,float p2x,float p2y,float p3x,float p3y)
	{
		shapeType=isFill?ShapeType.FilledTriangle:ShapeType.Triangle;
		// Only the first point follows the actor position; the second and third points are stored
		// as given, so a later setX(10) moves just the first corner.
		setX(p1x);
		setY(p1y);
		x2=p2x;
		y2=p2y;
		x3=p3x;
		y3=p3y;
	}
	public void createCurve(float p1x,float p1y,float cp1x,float cp1y,float cp2x,float cp2y,float p2x, float p2y )
	{
		shapeType=ShapeType.Curve;
		setX(p1x);
		setY(p1y);
		this.cx1=cp1x;
		this.cy1=cp1y;
		this.cx2=cp2x;
		this.cy2=cp2y;
		x2=p2x;
		y2=p2y;
	}
	
	public void createRectangle(boolean isFill, float x, float y, float w, float h)
	{
		shapeType=isFill?ShapeType.FilledRectangle:ShapeType.Rectangle;
		// Rectangles are the only shape that sets width and height, which draw then passes to rect
		// and filledRect.
		setBounds(x, y, w, h);
		
	}

	public void createLine(float p1x,float p1y,float p2x,float p2y )
	{
		shapeType=ShapeType.Line;
		setX(p1x);
		setY(p1y);
		x2=p2x;
		y2=p2y;
	}
	
	public void createPoint(float x,float y)
	{
		shapeType=ShapeType.Point;
		setX(x);
		setY(y);
		
	}
	public void createCircle(boolean isFill,float x,float y,float radius)
	{
		shapeType=isFill?ShapeType.FilledCircle:ShapeType.Circle;
		setX(x);
		setY(y);
		this.radius=radius;
	}
	@Override
	public void draw(SpriteBatch batch,float parentAlpha){
		if(shapeType==null){
			System.out.println("no set shape !!!!!!!!");
		}else{
			// The batch is ended before the shape renderer begins and restarted after it ends, so
			// the two never draw at the same time.
			batch.end();
			sRender.setProjectionMatrix(batch.getProjectionMatrix());
			sRender.setTransformMatrix(batch.getTransformMatrix());
			// These three steps rotate about the actor's origin point: move that point to zero,
			// rotate by getRotation degrees around z, then move it back.
			sRender.translate(getX() + getOriginX(), getY() + getOriginY(), 0);
			sRender.rotate(0, 0, 1, getRotation());
			sRender.translate(-getX() - getOriginX(), -getY() - getOriginY(), 0);
			sRender.scale(getScaleX(), getScaleY(), 0);
			Color c=getColor();
			// Final alpha is the actor's alpha times the parent's, e.g. 0.5 and 0.8 give 0.4.
			sRender.setColor(c.r, c.g, c.b, c.a*parentAlpha);
			sRender.begin(shapeType);
			float x=getX();
			float y=getY();
			float z=0;
			float w=getWidth();
			float h=getHeight();
			switch(shapeType){
			case Point:
				sRender.point(x, y, z);
				break;
			case Line:
				sRender.line(x, y, x2, y2);
				break;
			case Rectangle:
				sRender.rect(x, y, w, h);
				break;
			case FilledRectangle:
				sRender.filledRect(x, y, w, h);
				break;
			case Box:
				sRender.box(x, y, z, w, h, 0);
				break;
			case Circle:
				sRender.circle(x, y, radius);
				break;
			case FilledCircle:
				sRender.filledCircle(x, y, radius);
				break;
			case Triangle:
				sRender.triangle(x, y, x2, y2, x3, y3);
				break;
			case FilledTriangle:
				sRender.filledTriangle(x, y, x2, y2, x3, y3);
				break;
			case Cone:
				sRender.cone(x, y, z, radius, h);
				break;
			case FilledCone:
				sRender.filledCone(x, y, z, radius, h);
				break;
			case Curve:
				sRender.curve(x, y, cx1, cy1, cx2, cy2,x2,y2);
				break;
			}
			sRender.end();
			batch.begin();
		}
	}
}
